/*
 * Builds AlertDialogs with up to three buttons and reports each button click to one
 * DialogOnClickListener. Every click carries a SOURCE_* constant that tells the caller which
 * button was pressed. The string overload adds only the parts whose text is non-blank and shares
 * its button wiring through setButtons. The resource-id overload always sets a title, a message
 * and two buttons. Both overloads return a created dialog that the caller still has to show.
 */
package com.obrilor.video.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogTools {
	/**
	 * These values are passed as the source argument, next to the platform's own "which" value.
	 * They sit in a separate negative range from AlertDialog's button constants, so the two cannot
	 * be confused.
	 */
	public static final int SOURCE_POSITIVE = -5;
	public static final int SOURCE_NEUTRAL = -6;
	public static final int SOURCE_NEGATIVE = -7;
	public static final int SOURCE_RADIO_BUTTON = -8;
	
	/**
	 * Called once per button press, with the dialog, the platform "which" value and one of the
	 * SOURCE_* constants.
	 */
	public interface DialogOnClickListener {
		public void onDialogClick(DialogInterface dialog, int which, int source);
	}
	
	public static Dialog getMessageDialog(Context context, String title, String message, String positiveButtonText, String neutrualButtonText, String negitiveButtonText, final DialogOnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// Whitespace-only text counts as absent. For example, a message of "  " trims to length 0,
		// so the dialog gets no message area at all.
		if(null != message && message.trim().length() > 0) builder.setMessage(message);
		if(null != title && title.trim().length() > 0) builder.setTitle(title);
		setButtons(builder, positiveButtonText, neutrualButtonText, negitiveButtonText, onClickListener);
		return builder.create();
	}
	
	/**
	 * Unlike the string overload, nothing here is checked for blankness. The title, message,
	 * positive button and negative button are all set unconditionally.
	 */
	public static Dialog getMessageDialog(Context context, int titleId, String message, int positiveButtonId, int negitiveButtonId, final DialogOnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(message).setTitle(titleId);  
		builder.setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		        	if(null != onClickListener) onClickListener.onDialogClick(dialog, which, SOURCE_POSITIVE);
		        }  
		    });  
		builder.setNegativeButton(negitiveButtonId, new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		        	if(null != onClickListener) onClickListener.onDialogClick(dialog, which, SOURCE_NEUTRAL);
		        }  
		    });
		return builder.create();
	}
	
	/**
	 * Each button is added only if its label is non-null and non-blank, so passing null for a
	 * label leaves that button out. With a null listener the buttons still appear, but their
	 * clicks are not reported.
	 */
	private static void setButtons(AlertDialog.Builder builder, String positiveButtonText, String neutrualButtonText, String negitiveButtonText, final DialogOnClickListener onClickListener) {
		if(null != positiveButtonText && positiveButtonText.trim().length() > 0) { 
			builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		        	if(null != onClickListener) onClickListener.onDialogClick(dialog, which, SOURCE_POSITIVE);
		        }  
		    });
		}
		
		if(null != neutrualButtonText && neutrualButtonText.trim().length() > 0) { 
			builder.setNeutralButton(neutrualButtonText, new DialogInterface.OnClickListener() {               
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {
		        	if(null != onClickListener) onClickListener.onDialogClick(dialog, which, SOURCE_NEUTRAL);
		        }  
		    });  
		}
		
		if(null != negitiveButtonText && negitiveButtonText.trim().length() > 0) { 
			builder.setNegativeButton(negitiveButtonText, new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		        	if(null != onClickListener) onClickListener.onDialogClick(dialog, which, SOURCE_NEGATIVE);
		        }  
		    }); 
		}
	}
}
