/*
 * Shared by the stand-ins for the ad and carrier billing SDKs; it is part of no SDK. It holds the
 * plain placeholders they show in place of the services that cannot be had here, and the main
 * thread handler through which their events reach listeners later, never inside the call.
 */
package standin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Placeholders {
	private static final Handler m_mainHandler = new Handler(Looper.getMainLooper());

	public static void later(Runnable event) {
		m_mainHandler.post(event);
	}

	/**
	 * Makes the view a solid bar in the given colour; white text keeps its label readable.
	 */
	public static <T extends TextView> T bar(T bar, int color) {
		bar.setBackgroundColor(color);
		bar.setTextColor(Color.WHITE);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	/**
	 * A solid full-screen panel that reads "Ad" and the unit id, with a Close button. However it
	 * is closed (Close or back), onClosed runs later.
	 */
	public static void showAdPanel(Context context, String unitId, int color, final Runnable onClosed) {
		final Dialog panel = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(color);
		TextView label = bar(new TextView(context), color);
		label.setText("Ad " + unitId);
		layout.addView(label);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				panel.dismiss();
			}
		});
		layout.addView(close);
		panel.setContentView(layout);
		panel.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				later(onClosed);
			}
		});
		panel.show();
	}

	/**
	 * A carrier SDK's exit confirmation: Exit runs onExit, Cancel or back runs onCancel.
	 */
	public static void confirmExit(Context context, final Runnable onExit, final Runnable onCancel) {
		new AlertDialog.Builder(context)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onExit.run();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onCancel.run();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						onCancel.run();
					}
				})
				.show();
	}
}
