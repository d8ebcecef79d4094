/*
 * Abstract task whose subclasses supply the work in execute().
 */
package com.raldaria.program.util;

public abstract class Action {

    public abstract void execute();

}
