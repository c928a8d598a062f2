package com.jaltalor.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.StringDecoder;
import com.petterp.floatingx.assist.FxScopeType;
import com.jaltalor.conf.AppData;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.game.App;
import com.jaltalor.game.WActivity;
import app.resources.AppResources;

import java.util.Objects;

public class PrivacyDialog {

    private static final String viewTag = StringDecoder.decode(new byte[]{}, "");

    private Dialog dialog;

    private boolean viewAdded = false;

    // ==================== 公开方法 ====================

    /**
     * 显示设备模式浮窗
     */
    public void show() {
        addFloatingView();
        setFloatingVisibility(View.VISIBLE);
    }

    /**
     * 隐藏设备模式浮窗
     */
    public void hide(){
        setFloatingVisibility(View.GONE);
    }

    // ==================== 浮空视图 ====================

    /**
     * 添加浮空视图
     */
    private void addFloatingView() {
        if(!viewAdded){
            viewAdded = true;

            com.petterp.floatingx.assist.helper.oQoOQOo_2.oQoOQOo_3 fxBuilder = com.petterp.floatingx.assist.helper.oQoOQOo_2.Oo000()
                    .oQoOQOo(false)
                    .oQoOQOo(App.getContext());

            com.petterp.floatingx.oQoOQOo_2.oQoOQOo(fxBuilder
                    .oQoOQOo(viewTag)
                    .o00QO0O(true)
                    .oQoOQOo(ConfigKeys.FloatButton.gravity)
                    .oQoOQOo(ConfigKeys.FloatButton.edgeOffset)
                    .oQoOQOo(ConfigKeys.FloatButton.offsetX(), ConfigKeys.FloatButton.offsetY())
                    .oQoOQOo(AppResources.LayoutIds.layoutTwo)
                    .oQoOQOo(FxScopeType.APP)
                    .o00QO0O()).Q00O00Q();

            if (com.petterp.floatingx.oQoOQOo_2.O0oO00o(viewTag)) {
                View view = com.petterp.floatingx.oQoOQOo_2.oQoOQOo(viewTag).ooQQQoO();
                if (view != null) {
                    view.findViewById(AppResources.ViewIds.viewIdSeven).setOnClickListener(v -> PrivacyDialog.this.onFloatingClicked(v));
                }
            }
        }
    }

    private void onFloatingClicked(View v) {
        showPrivacyDialog();
    }

    /**
     * 设置浮空视图显示状态
     *
     * @param visibility View.VISIBLE 或 View.GONE
     */
    private void setFloatingVisibility(int visibility) {
        if(DeviceInfo.isSecondMode || DeviceInfo.isThirdMode){

            if (com.petterp.floatingx.oQoOQOo_2.O0oO00o(viewTag)) {
                View view = com.petterp.floatingx.oQoOQOo_2.oQoOQOo(viewTag).ooQQQoO();
                if (view != null) {
                    view.findViewById(AppResources.ViewIds.viewIdSeven).setVisibility(visibility);

                }
            }
        }

    }

    // ==================== 弹窗管理 ====================

    /**
     * 显示隐私协议弹窗
     */
    private void showPrivacyDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }

        this.dialog = new Dialog(Objects.requireNonNull(AppManager.getCurrentActivity()), AppResources.ColorIds.colorOne);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(AppResources.LayoutIds.layoutThree);

        TextView textView = this.dialog.findViewById(AppResources.ViewIds.viewIdTwelve);
        Button button = this.dialog.findViewById(AppResources.ViewIds.viewIdNineteen);

        String privacyText = App.getContext().getResources().getString(AppResources.StringIds.stringTwo);
        AppData appData = ConfigManager.getAppData();

        SpannableString spannableString = new SpannableString(privacyText);

        // 用户服务协议
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(App.getContext(), AppResources.FlagIds.flagOne)
        );
        String agreementText = App.getContext().getResources().getString(AppResources.StringIds.stringTen);
        int agreementIndex = privacyText.indexOf(agreementText);
        spannableString.setSpan(agreementColorSpan, agreementIndex, agreementIndex + agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UrlSpan(appData.getProtocolUrl()), agreementIndex, agreementIndex + agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 隐私保护政策
        ForegroundColorSpan policyColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(App.getContext(), AppResources.FlagIds.flagOne)
        );
        String policyText = App.getContext().getResources().getString(AppResources.StringIds.stringThree);
        int policyIndex = privacyText.indexOf(policyText);
        spannableString.setSpan(policyColorSpan, policyIndex, policyIndex + policyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UrlSpan(appData.getPrivacyUrl()), policyIndex, policyIndex + policyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        button.setOnClickListener(v -> onDialogAgree(v));

        this.dialog.show();
        button.requestFocus();
    }

    private void onDialogAgree(View v) {
        this.dialog.dismiss();
    }

    /**
     * URL 点击跳转
     */
    private static class UrlSpan extends ClickableSpan {
        String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Activity currentActivity = AppManager.getCurrentActivity();
            if (currentActivity != null) {
                Intent intent = new Intent(currentActivity, WActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
                currentActivity.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 重写以去除下划线
        }
    }

    // ==================== 生命周期 ====================

    /**
     * 销毁资源
     */
    public void destroy() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (viewAdded) {
            com.petterp.floatingx.oQoOQOo_2.oQoOQOo(viewTag).Oo0QOOQ();
        }
    }
}
