/*
 * Turns the agreement prompt string into styled text with two tappable phrases, each opening
 * PrivacyAgreementActivity with its own title and URL string resources. setPrompt finds both
 * phrases in the prompt with indexOf and puts a ClickableSpan and a ForegroundColorSpan over each.
 * It then turns on LinkMovementMethod so that taps reach the spans. Both inner span classes use
 * the outer mContext to resolve strings and colors and to launch the activity.
 */
package com.quavidex.cshine.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.cshine.R;
import com.quavidex.cshine.activity.PrivacyAgreementActivity;

public class SetPromptInstance {

    private Context mContext;

    public SetPromptInstance(Context context) {
        this.mContext = context;
    }

    public void setPrompt(TextView textView) {
        SpannableStringBuilder style = new SpannableStringBuilder(mContext.getString(R.string.please_read_and_agree));//The user needs to agree to the User Service Agreement and Privacy Agreement
        //parse and set index
        int indexUser = mContext.getString(R.string.please_read_and_agree).indexOf(mContext.getString(R.string.index_user));
        // Both phrases must occur inside the prompt string in every locale. A missing one makes
        // indexOf return -1, and setSpan then throws for a negative start.
        int indexPrivacy = mContext.getString(R.string.please_read_and_agree).indexOf(mContext.getString(R.string.index_privacy));

        //user service agreement text setting
        style.setSpan(new ClickableUser(null), indexUser, indexUser + mContext.getString(R.string.index_user).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f0c010)), indexUser, indexUser + mContext.getString(R.string.index_user).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //privacy policy text setting
        style.setSpan(new ClickablePrivacy(null), indexPrivacy, indexPrivacy + mContext.getString(R.string.index_privacy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f0c010)), indexPrivacy, indexPrivacy + mContext.getString(R.string.index_privacy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        //set links
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //User Service Agreement
    class ClickableUser extends ClickableSpan {

        private final View.OnClickListener mListener;

        public ClickableUser(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * setPrompt always passes a null listener, so only the activity launch runs. A non-null
         * listener would run first, and the launch happens either way.
         */
        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                mListener.onClick(widget);
            }
            PrivacyAgreementActivity.startActivity(mContext, mContext.getString(R.string.user_agreement), mContext.getString(R.string.url_user));
        }

        /**
         * Overriding without calling super sets the color only, so the underline that
         * ClickableSpan draws by default is left off.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.color_f0c010));
        }

    }

    //Privacy Policy
    class ClickablePrivacy extends ClickableSpan {

        private final View.OnClickListener mListener;

        public ClickablePrivacy(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                mListener.onClick(widget);
            }
            // Same as ClickableUser.onClick, but with the privacy title and URL strings.
            PrivacyAgreementActivity.startActivity(mContext, mContext.getString(R.string.privacy_policy), mContext.getString(R.string.url_privacy));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.color_f0c010));
        }

    }

}
