package com.dradevia.wknews.voice;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.RobotChatActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class I11VoiceProbeTest {
    @Test
    public void probe() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RobotChatActivity a = Run.launch(RobotChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), RobotChatActivity.class));
        System.out.println("PROBE start " + Run.texts(a.getWindow().getDecorView()) + " voice vis " + a.findViewById(R.id.robot_send_voice).getVisibility());
        a.findViewById(R.id.robot_keyboard).performClick();
        Run.idleFor(100);
        ((EditText) a.findViewById(R.id.robot_edittext)).setText("今天天气怎么样");
        a.findViewById(R.id.robot_send).performClick();
        Run.idleFor(100);
        System.out.println("PROBE sent " + Run.texts(a.findViewById(R.id.robot_recycleview)));
        a.onBackPressed();
        Run.idleFor(100);
        View voice = a.findViewById(R.id.robot_send_voice);
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Run.idleFor(100);
        View line = a.findViewById(R.id.robot_voiceline);
        System.out.println("PROBE line vis " + line.getVisibility() + " " + line.getWidth() + "x" + line.getHeight());
        Canvas c0 = new Canvas(Bitmap.createBitmap(320, 48, Bitmap.Config.ARGB_8888));
        System.out.println("PROBE canvas class " + Shadows.shadowOf(c0).getClass());
        SpeechRecognizer.feedVolume(100);
        for (int i = 0; i < 30; i++) { line.draw(c0); }
        SpeechRecognizer.feed("你好");
        Run.idleFor(100);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        Run.idleFor(100);
        System.out.println("PROBE voice " + Run.texts(a.findViewById(R.id.robot_recycleview)) + " line vis " + line.getVisibility());
    }
}
