/*
 * Shows the app's dialogs and writes what the user picks back into a TextView passed in by the
 * caller. The list dialog copies the tapped entry's label into the field. The date pickers format
 * the chosen day through Utils.getDate, so they fill fields in dd/MM/yyyy form. The two message
 * dialogs can only be closed with their Ok button, and ShowPlans also starts PlansActivity on that
 * tap. Each method builds a new dialog and shows it at once.
 */
package lanrenix.com.od.moneylender.Helpers;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Activities.PlansActivity;
import lanrenix.com.od.moneylender.R;

import java.util.Calendar;

public class AlertHelper {

    private static Runnable answerTrue;
    private static Runnable answerFalse;

    public static void Dialog(final Context context, final TextView textView, String[] list) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setIcon(R.drawable.ic_list);

        // select_dialog_singlechoice draws each entry as a single-choice row; the tap listener
        // below reads the label back from this same adapter by position.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, list);

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String strName = arrayAdapter.getItem(item);
                // A tap on an entry of a setAdapter dialog also dismisses it, so the field is
                // written once per pick.
                textView.setText(strName);
            }
        });
        builderSingle.show();
    }

    public static void Alert(Context context, String title) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // With cancelable set to false, the back key and touches outside the dialog do not close
        // it; only the Ok button does.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(title);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        alertDialog.create().show();
    }

    public static void ShowPlans(final Context context, String title) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setCancelable(false);
        alertDialog.setMessage(title);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog is closed first, then the context that hosted it is used to open
                // PlansActivity.
                Intent intent = new Intent(context, PlansActivity.class);
                context.startActivity(intent);
            }
        });

        alertDialog.create().show();
    }


    public static void Calendar(Context context, final TextView textView, boolean right) {

        // The picker opens on today's date.
        final java.util.Calendar c = java.util.Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based here; Utils.getDate adds one, so picking the third
                // month writes 03 into the field.
                textView.setText(Utils.getDate(year, monthOfYear, dayOfMonth));
            }

        }, c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));

        // When right is true, no day later than the current moment can be picked.
        if (right)
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
    }

    /**
     * Opens the picker on a date chosen by the caller instead of today; month must be zero-based,
     * as DatePickerDialog expects.
     */
    public static void Calendar(Context context, final TextView textView, int year, int month, int day) {

        DatePickerDialog dialog = new DatePickerDialog
                (context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        textView.setText(Utils.getDate(year, monthOfYear, dayOfMonth));
                    }
                }, year, month, day);

        dialog.show();
    }

    public static void Calendar2(Context context, final TextView textView) {

        final java.util.Calendar c = java.util.Calendar.getInstance();

        // Same flow as Calendar, but with the Holo light dialog theme.
        DatePickerDialog dialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        textView.setText(Utils.getDate(year, monthOfYear, dayOfMonth));
                    }

                }, c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));

        // Clearing the window background leaves only the themed picker panel visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

}
