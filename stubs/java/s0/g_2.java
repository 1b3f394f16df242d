/*
 * Builds a platform AlertDialog from the builder's fields. It shows either a single-choice list
 * that calls back and dismisses on each tap, or a multi-choice list whose positive button reports
 * the checked indices and texts; the boolean results of these callbacks are ignored.
 */
package s0;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the list dialog library: a small single- or multi-choice list dialog on the
 * platform's AlertDialog.
 */
public class g_2 {

    public AlertDialog dialog;

    /** Single-choice callback: an item was tapped. */
    public interface g_3 {
        boolean a(g_2 dialog, View view, int which, CharSequence text);
    }

    /** Multi-choice callback: the checked indices (ascending) and their texts. */
    public interface f_2 {
        boolean a(g_2 dialog, Integer[] which, CharSequence[] texts);
    }

    /** Button callback. */
    public interface j_2 {
        void a(g_2 dialog, b_2 which);
    }

    public static class a_2 {
        public Context context;
        public CharSequence[] items;
        public CharSequence b;
        public int K = -1;
        public g_3 B;
        public Integer[] L;
        public f_2 C;
        public boolean E;
        public j_2 w;
        public DialogInterface.OnCancelListener U;
        public CharSequence m;
        public CharSequence o;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(int arrayRes) {
            items = context.getResources().getTextArray(arrayRes);
            return this;
        }
    }

    public g_2(final a_2 builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context).setTitle(builder.b);
        if (builder.B != null) {
            alert.setSingleChoiceItems(builder.items, builder.K, (d, which) -> {
                builder.B.a(this, null, which, builder.items[which]);
                dismiss();
            });
        } else if (builder.C != null) {
            final boolean[] checked = new boolean[builder.items.length];
            if (builder.L != null) {
                for (Integer index : builder.L) {
                    checked[index] = true;
                }
            }
            alert.setMultiChoiceItems(builder.items, checked, (d, which, isChecked) -> checked[which] = isChecked);
            alert.setPositiveButton(builder.m, (d, button) -> {
                ArrayList<Integer> indices = new ArrayList<>();
                ArrayList<CharSequence> texts = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        indices.add(i);
                        texts.add(builder.items[i]);
                    }
                }
                builder.C.a(this, indices.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
                if (builder.w != null) {
                    builder.w.a(this, b_2.POSITIVE);
                }
            });
            alert.setNegativeButton(builder.o, (d, button) -> d.cancel());
        }
        alert.setOnCancelListener(builder.U);
        dialog = alert.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
