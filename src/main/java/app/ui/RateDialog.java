/*
 * Shows a rating prompt over the game: a borderless dialog whose two buttons record the user's
 * choice in the "shoottin" preferences. Cancel stores countrate = 1. OK stores israted = true and
 * opens the given url in a viewing activity, started from the libGDX application thread. The
 * window's immersive flags are applied as it appears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import it.luclabgames.shoottin.R;

    /**
     * 评分对话框
     */
    public class RateDialog {

    	/**
    	 * 显示对话框
    	 */
    	public void show(final Context context, final String url) {

    		// 自定义对话框
    		final Dialog dialog = new Dialog(context);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		// Not cancelable, so back presses and outside touches don't close it; only the two
    		// buttons dismiss it.
    		dialog.setCancelable(false);
    		dialog.setContentView(R.layout.rate_dialogbox);
    		// 透明
    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    		final SharedPreferences prefs = context.getSharedPreferences("shoottin", Context.MODE_PRIVATE);

    		((TextView) dialog.findViewById(R.id.txt_file_path)).setText("RATE US");

    		Button cancel = dialog.findViewById(R.id.btn_cancel);

    		cancel.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    				// commit writes synchronously, so the value is stored before the click handler
    				// returns.
    				prefs.edit().putInt("countrate", 1).commit();
    			}
    		});

    		Button ok = dialog.findViewById(R.id.btn_okay);

    		ok.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {

    				// 关闭对话框
    				dialog.cancel();
    				prefs.edit().putBoolean("israted", true).commit();
    				// 打开评分链接
					final Thread thread= new Thread(new Runnable() {
					@Override
					public void run() {
					// The worker thread only posts this runnable to the libGDX application thread,
					// where the ACTION_VIEW intent is started.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							Intent i=new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse( url));
							context.startActivity(i);
						}
					});}
					});
					 thread.start();
    			}
    			});
    		// 以不可获取焦点的方式显示，并设置沉浸式界面
    		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
    				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    		dialog.show();
    		// These flags are set after show(), once the dialog's window and decor view exist. The
    		// not-focusable flag is cleared afterwards so the dialog can take input focus again.
    		int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    		dialog.getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);

    		// 恢复焦点
    		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    	}
    }
