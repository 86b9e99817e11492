package am.appwise.components.ni;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the NoInternetDialog library (not served here): a dialog on the builder's gradient
 * that tells there is no internet.
 */
public class NoInternetDialog extends Dialog {

    private NoInternetDialog(Builder builder) {
        super(builder.context);
        TextView messageView = new TextView(builder.context);
        messageView.setText("No Internet Connection");
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(48, 96, 48, 96);
        messageView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{builder.bgGradientStart, builder.bgGradientCenter, builder.bgGradientEnd}));
        setContentView(messageView);
        setCancelable(builder.cancelable);
    }

    /**
     * Nothing else shows this stub's dialog, while the library's dialog watches the connection
     * itself and shows when it is lost.
     */
    public void showDialog() {
        show();
    }

    public static class Builder {

        private final Context context;
        private int bgGradientStart;
        private int bgGradientCenter;
        private int bgGradientEnd;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBgGradientStart(int color) {
            bgGradientStart = color;
            return this;
        }

        public Builder setBgGradientCenter(int color) {
            bgGradientCenter = color;
            return this;
        }

        public Builder setBgGradientEnd(int color) {
            bgGradientEnd = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NoInternetDialog build() {
            return new NoInternetDialog(this);
        }
    }
}
