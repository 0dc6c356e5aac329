/*
 * Shows an in-game debug dialog over a libGDX Android app that streams logcat output, coloured by
 * level, into a scrolling text view, and lets the user toggle stage debug drawing and screen
 * pause. init must run first to build the single instance, which get then returns. The show-log
 * button starts a background reader thread that runs logcat with the current tag and level filter
 * and posts each line to the UI thread. Stopping clears flag and writes a line under the tag
 * threadStop, which the reader's filter also admits, so a reader blocked waiting for output gets a
 * line and rechecks flag. Picking a spinner entry changes the filter and restarts the reader.
 */
package cn.mirato.debug;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.elrotro.androidGdx.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 *
 * 记录日志到屏幕上
 *
 */
public class Debug implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		DialogInterface.OnCancelListener, AdapterView.OnItemSelectedListener{

	/**
	 * Single shared instance. get() returns null until init has built one.
	 */
	private static Debug instance;
	private AndroidApplication launcher;
	private Dialog dialog;
	private TextView tvLog;
	private Button btnShowLog;
	private Button btnClearScreen;
	private Button btnClearLog;
	private CheckBox cbDebug;
	private CheckBox cbPause;
	/**
	 * True while a reader loop should keep going; showLog sets it and stopThread clears it, and
	 * onClick reads it to decide between starting and stopping.
	 */
	private boolean flag;
	/**
	 * The newest reader thread; an older reader leaves its loop once it sees it is no longer this
	 * thread.
	 */
	private Thread tr;
	private BufferedReader bufferedReader;
	private Spinner spLevel;
	private String tag = "*";//logcat中的tag
	private String level = "V";//logcat中的等级
	/**
	 * Spinner entries from R.array.level, indexed by the selected position in onItemSelected.
	 */
	private String[] tags;

	/**
	 * Builds a full-screen dialog from R.layout.debug and makes this object the listener for every
	 * control. A failure while doing so is logged and leaves no instance.
	 */
	private Debug(AndroidApplication launcher){
		this.launcher = launcher;
		try {
			// Loaded before any view is touched; a missing resource here ends up in the catch and
			// leaves get() returning null.
			tags = launcher.getResources().getStringArray(R.array.level);
			dialog = new Dialog(launcher, R.style.dialog);
			dialog.setContentView(R.layout.debug);
			dialog.setCanceledOnTouchOutside(true);
			// A colour of 0 is fully transparent, so only the layout's own content is visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams la = dialog.getWindow().getAttributes();
			la.width = WindowManager.LayoutParams.MATCH_PARENT;
			la.height = WindowManager.LayoutParams.MATCH_PARENT;
			la.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(la);

			tvLog = (TextView) dialog.findViewById(R.id.tv_log);
			btnShowLog = (Button) dialog.findViewById(R.id.btn_showLog);
			btnClearScreen = (Button) dialog.findViewById(R.id.btn_clearScreen);
			btnClearLog = (Button) dialog.findViewById(R.id.btn_clearLog);
			cbDebug = (CheckBox) dialog.findViewById(R.id.cb_debug);
			cbPause = (CheckBox) dialog.findViewById(R.id.cb_pause);
			spLevel = (Spinner) dialog.findViewById(R.id.sp_level);
			btnShowLog.setOnClickListener(this);
			btnClearScreen.setOnClickListener(this);
			btnClearLog.setOnClickListener(this);
			cbDebug.setOnCheckedChangeListener(this);
			cbPause.setOnCheckedChangeListener(this);
			dialog.setOnCancelListener(this);
			spLevel.setOnItemSelectedListener(this);
			// Published only after every listener is attached, so get() never hands out a
			// half-wired object.
			instance = this;
		} catch (Exception e) {
			launcher.log("debug", "Debug类初始化失败");
			instance = null;
		}
	}

	/**
	 * Each call builds a new dialog and replaces any earlier instance.
	 */
	public static void init(AndroidApplication launcher){
		new Debug(launcher);
	}

	public static final Debug get(){
		return instance;
	}

	/**
	 * 显示debug页面,返回页面是否显示了
	 */
	public boolean show(){
		// The check runs on the caller's thread while the actual show is posted to the UI thread,
		// so two quick calls can both pass it.
		if(dialog.isShowing()){
			return false;
		}
		launcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Syncs the checkboxes with the live screen before showing; if a value differs,
				// setChecked fires onCheckedChanged, which writes the same value straight back.
				cbPause.setChecked(BaseScreen.getScreen().isPaused());
				cbDebug.setChecked(BaseScreen.getScreen().currentStage().getRoot().getDebug());
				dialog.show();
			}
		});
		return true;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		// flag tells whether a reader is running, so the same button toggles between starting and
		// stopping it and swaps its label.
		if(v == btnShowLog){//显示日志
			if(!flag){
				startThread();
				btnShowLog.setText("隐藏日志");
			}
			else{
				stopThread();
				btnShowLog.setText("显示日志");
			}
		}
		else if(v == btnClearScreen){//清屏
			tvLog.setText("");
		}
		else if(v == btnClearLog){//清除日志
			// logcat -c empties the device log buffer; the screen is cleared too so both match.
			ArrayList<String> clearCmd = new ArrayList<String>();
			clearCmd.add("logcat");
			clearCmd.add("-c");
			try {
				Runtime.getRuntime().exec(clearCmd.toArray(new String[clearCmd.size()]));
			} catch (IOException e) {
				e.printStackTrace();
			}
			tvLog.setText("");
		}
	}

	/**
	 * Runs on the reader thread. Being synchronized, a restarted reader waits here until the
	 * previous one has left its loop. One that startThread has replaced leaves at once.
	 */
	private synchronized void showLog(){
		// Because the method is synchronized, this runs only after any earlier reader has
		// returned, so it cannot be overwritten by a stopping reader.
		flag = true;
		ArrayList<String> cmdLine = new ArrayList<String>();
		cmdLine.add("logcat");
		cmdLine.add("-v");
		cmdLine.add("time");
		cmdLine.add("-s");
		// With -s everything is silent except the listed specs; tag "*" and level "W" give "*:W",
		// meaning warnings and above from every tag.
		cmdLine.add(tag + ":" + level);
		// Lets stopThread's marker line through, waking a reader blocked in readLine so it can see
		// flag is false.
		cmdLine.add("threadStop:V");
		try {
			Process process = Runtime.getRuntime().exec(cmdLine.toArray(new String[cmdLine.size()]));
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Both conditions are checked only after a line arrives, so a stopped reader lingers
			// until logcat emits its next line.
			while(flag && tr == Thread.currentThread()){
				final String line = bufferedReader.readLine();
				if(line == null){//logcat输出已结束
					break;
				}
				// line is final so the Runnable can capture it; views are touched only on the UI
				// thread.
				launcher.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String color = "#ffffff";
						// With "-v time" a line looks like "MM-DD hh:mm:ss.SSS W/tag(pid): msg",
						// where index 19 is the level letter; letters not listed, such as F, stay
						// white.
						char c = line.charAt(19);//日志等级
						switch (c) {
						case 'D':
							color = "blue";
							break;
						case 'I':
							color = "#215e21";
							break;
						case 'V':
							color = "#642100";
							break;
						case 'W':
							color = "#ff7f00";
							break;
						case 'E':
							color = "red";
							break;
						}
						// htmlEncode keeps characters like < or & in log text from being read as
						// markup; each line starts with its own break.
						tvLog.append(Html.fromHtml("<br/><font color='"+color+"'><b>" + TextUtils.htmlEncode(line) + "</b></font>"));
						ScrollView sv = (ScrollView) tvLog.getParent();
						// Scrolling to the text view's full height keeps the newest line in sight.
						sv.scrollTo(0, tvLog.getHeight());
					}
				});
			}
			// Ends the logcat process once the loop exits, whether by stop, replacement or end of
			// output.
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void startThread(){
		// tr is set before start, so any reader still running already sees that it has been
		// replaced.
		tr = new Thread(new Runnable() {
			@Override
			public void run() {
				showLog();
			}
		});
		tvLog.setText("");
		tr.start();
	}

	private void stopThread(){
		// Acts only when a reader is running; the Log.v line under threadStop is the wake-up line
		// that showLog's filter admits.
		if(tr != null && flag){
			flag = false;
			Log.v("threadStop", "监听logCat线程停止！");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		if(buttonView == cbDebug){
			// Stage debug drawing is changed on the libGDX render thread, while pause is set
			// directly from this UI callback.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					BaseScreen.getScreen().currentStage().setDebugAll(isChecked);
				}
			});
		}
		else if(buttonView == cbPause){
			BaseScreen.getScreen().setPaused(isChecked);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// This local shadows the field: it is the spinner's text, while this.tag is reset to "*"
		// so only "syso" changes it. "warn" gives "*:W"; "syso" gives "System.out" with whatever
		// level was chosen before.
		String tag = tags[position];
		this.tag = "*";
		if(tag.equals("verbose")){
			level = "V";
		}
		else if(tag.equals("info")){
			level = "I";
		}
		else if(tag.equals("debug")){
			level = "D";
		}
		else if(tag.equals("warn")){
			level = "W";
		}
		else if(tag.equals("error")){
			level = "E";
		}
		else if(tag.equals("fatal")){
			level = "F";
		}else if(tag.equals("syso")){
			this.tag = "System.out";
		}
		// Restarts the reader so the new filter takes effect. It also starts one when none was
		// running, so the button then offers to hide the log.
		stopThread();
		startThread();
		btnShowLog.setText("隐藏日志");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


}
