package com.weltetia.common;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * Stand-in for the app SDK's base activity: main-thread posting, a see-through status bar on
 * request, a title back button, permission results handed to PermissionHelper, and Fresco set up
 * (Java only, no native code) before the first SimpleDraweeView inflates.
 */
public class BaseActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplication())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(getApplication(), config, null, false);
        }
        ToastUtils.init(getApplication());
        super.onCreate(savedInstanceState);
        if (statusBarTransparentEnable()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * True lays the page out under the status bar; the page then pads itself by getStatusHeight.
     */
    public boolean statusBarTransparentEnable() {
        return false;
    }

    public int getStatusHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The page id names the page for page-view tracking, which is not rebuilt here.
     */
    public void setPageId(String pageId) {
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void setTitleBack(View back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
