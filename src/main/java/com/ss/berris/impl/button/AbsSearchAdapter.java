/*
 * Backs a fixed 28-cell letter grid: cells 0–25 hold 'A'–'Z', cell 26 holds '?' and cell 27 holds
 * '#'. ENABLES runs parallel to WORDS and is filled by setDisable from the application and contact
 * pipes. mSelectedIndex and mAnimating are shared state that subclasses read when drawing cells,
 * and clicks go out through OnItemClickListener.
 */
package com.ss.berris.impl.button;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.ss.berris.pipes.ButtonStyleApplicationPipe;
import com.ss.berris.pipes.ButtonStyleContactPipe;

import indi.shinado.piping.pipes.core.PipeManager;

public abstract class AbsSearchAdapter extends BaseAdapter {

    protected Context context;

    protected int width;

    protected int textColor = Color.WHITE;

    /**
     * -1 means no cell is selected; fireOutAnimation sets it to a position.
     */
    protected int mSelectedIndex = -1;

    public AbsSearchAdapter(Context context, int width){
        this.context = context;
        this.width = width;

        for (int i = 'A'; i <= 'Z'; i++){
            // Each letter lands at its offset from 'A', e.g. 'C' (67) minus 'A' (65) gives index
            // 2.
            WORDS[i - 'A'] = (char)i;
        }

        WORDS[26] = "?".charAt(0);
        WORDS[27] = "#".charAt(0);
    }

    /**
     * Field initializers run before the constructor body, so this array already exists when the
     * constructor fills it.
     */
    protected char[] WORDS = new char[28];

    protected boolean[] ENABLES = new boolean[28];

    @Override
    public int getCount() {
        // Always 28, one cell per WORDS entry.
        return WORDS.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    protected boolean mAnimating = false;

    public void animatingIn(){

        // mAnimating stays true from this call until the background thread clears it about 500 ms
        // later, so the refresh below redraws while it is still true.
        mAnimating = true;

        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mAnimating = false;
            }
        }.start();

        notifyDataSetChanged();
    }

    public void animatingOut(){
        // Passes 28, one past the last cell index 27, so the selection matches no cell.
        fireOutAnimation(WORDS.length);
    }

    protected void fireOutAnimation(int pos){
        mSelectedIndex = pos;
        notifyDataSetInvalidated();
    }

    public void setDisable(PipeManager manager){
        // pipe ids: 2 = applications, 1 = contacts
        ButtonStyleApplicationPipe aPipe = ((ButtonStyleApplicationPipe) manager.getBasePipeById(2));
        ButtonStyleContactPipe cPipe = (ButtonStyleContactPipe)manager.getBasePipeById(1);

        for (int i = 0; i < 26; i++){
            String c = (char)('a' + i) + "";
            // A letter cell is enabled when either pipe has its lowercase key, e.g. index 2 checks
            // "c"; a null contacts pipe counts as having none.
            ENABLES[i] = aPipe.has(c) || (cPipe != null && cPipe.has(c));
        }

        ENABLES[26] = aPipe.has("?") || (cPipe != null && cPipe.has("?"));
        // The '#' cell is enabled whatever the pipes hold.
        ENABLES[27] = true;
        notifyDataSetChanged();
    }

    protected OnItemClickListener mOnClickListener;



    public void setOnClickListener(OnItemClickListener l) {
        mOnClickListener = l;
    }

    public void setTextColor(int rgb) {
        textColor = rgb;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onClick(String key);
    }
}
