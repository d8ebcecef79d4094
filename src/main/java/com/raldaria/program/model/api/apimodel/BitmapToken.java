/*
 * Captures the Bitmap type as a Gson type token and keeps the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;

class BitmapToken extends TypeToken<Bitmap>{
    final User owner;

    BitmapToken(User owner){
        this.owner=owner;
    }
}
