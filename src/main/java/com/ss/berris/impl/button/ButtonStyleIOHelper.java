/*
 * Ties a grid of letter buttons to the console's input text. Tapping a cell writes a query into
 * mInputTextView, and buildConnection appends "->" and then tells the connection listener. Text
 * colour and cell enable state go to the adapter, while the show, hide and input-type hooks do
 * nothing.
 */
package com.ss.berris.impl.button;

import android.widget.GridView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.impl.BaseBerrisIOHelper;

import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.core.PipeManager;

public class ButtonStyleIOHelper extends BaseBerrisIOHelper implements IOHelper.ITextColor {

    //application, contacts
    private AbsSearchAdapter mAdapter;

    public ButtonStyleIOHelper(GridView gridView, AbsSearchAdapter adapter) {
        mAdapter = adapter;
        // The grid shows this adapter's 28 cells.
        gridView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new AbsSearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(String key) {

                // '?' and '#' are written as they are; any other key becomes "start:" plus the
                // key.
                if (key.equals("?") || key.equals("#")){
                    mInputTextView.setText(key);
                }
                else{
                    mInputTextView.setText("start:" + key);
                }
            }
        });
    }

    public void animateIn(){
        mAdapter.animatingIn();
    }

    /*
      Appends '->' to the current input text and notifies the connection listener.
     */
    @Override
    public void buildConnection(Pipe pipe) {
        String text = mInputTextView.getText().toString();

        mInputTextView.setText(text+"->");

        if (onConnectionListener != null){
            onConnectionListener.onConnected();
        }
    }

    @Override
    public void showInput(boolean isAlphaEnabled) {

    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {

    }

    @Override
    public void setTextColor(int rgb) {
        mAdapter.setTextColor(rgb);
    }

    @Override
    public boolean canHideStatusBar() {
        return true;
    }

    public void setEnables(PipeManager pipeManager) {
        mAdapter.setDisable(pipeManager);
    }

    @Override
    public void hideInput(boolean isAlphaEnabled) {

    }
}
