// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator): no Maven registry serves it.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One slide: an ImageView that shows the empty image, then the picture loaded by Picasso.
 */
public abstract class BaseSliderView {

    public enum ScaleType {CenterCrop, CenterInside, Fit, FitCenterCrop}

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context context;
    private String url;
    private int emptyResId;
    private int errorResId;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        scaleType = type;
        return this;
    }

    public BaseSliderView showImageResForEmpty(int resId) {
        emptyResId = resId;
        return this;
    }

    public BaseSliderView showImageResForError(int resId) {
        errorResId = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        listener = l;
        return this;
    }

    public View getView() {
        ImageView view = new ImageView(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (emptyResId != 0) {
            view.setImageResource(emptyResId);
        }
        if (TextUtils.isEmpty(url)) {
            return view;
        }
        RequestCreator request = Picasso.with(context).load(url);
        if (emptyResId != 0) {
            request.placeholder(emptyResId);
        }
        if (errorResId != 0) {
            request.error(errorResId);
        }
        switch (scaleType) {
            case Fit:
                request.fit();
                break;
            case CenterCrop:
                request.fit().centerCrop();
                break;
            case CenterInside:
                request.fit().centerInside();
                break;
            default:
                break;
        }
        request.into(view);
        return view;
    }
}
