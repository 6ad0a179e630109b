package com.ss.aris.open.pipes.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;

/**
 * An item a base pipe offers: an app, a contact, a command. Its id is the id of its base pipe.
 * Ordered by key index, then name; equal when base pipe id and executable are. The base pipe, the
 * instruction and the connected item are not parcelled.
 */
public class Pipe implements Parcelable, Comparable<Pipe> {

    private final int id;
    private final String displayName;
    private final String searchableName;
    private final String executable;
    private int keyIndex;
    private Instruction instruction;
    private BasePipe basePipe;
    private Pipe previous;

    public Pipe(int id, String displayName, String searchableName, String executable) {
        this.id = id;
        this.displayName = displayName;
        this.searchableName = searchableName;
        this.executable = executable;
    }

    /**
     * A copy to hand out as a result, so that the stored item keeps its place in its set.
     */
    public Pipe(Pipe pipe) {
        this(pipe.id, pipe.displayName, pipe.searchableName, pipe.executable);
        basePipe = pipe.basePipe;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSearchableName() {
        return searchableName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    public void setBasePipe(BasePipe basePipe) {
        this.basePipe = basePipe;
    }

    /**
     * The item connected before this one ("item->this"), null for none.
     */
    public Pipe getPrevious() {
        return previous;
    }

    public void setPrevious(Pipe previous) {
        this.previous = previous;
    }

    /**
     * The script that runs this item: pipe://id=&lt;id&gt;/exe=&lt;executable&gt;.
     */
    public String getScript() {
        return "pipe://id=" + id + "/exe=" + executable;
    }

    public void startExecution() {
        if (basePipe != null) basePipe.execute(this);
    }

    public void displayIcon(FolderItemLayout view, int color) {
        if (basePipe != null) basePipe.displayIcon(this, view, color);
    }

    @Override
    public int compareTo(Pipe o) {
        if (keyIndex != o.keyIndex) return keyIndex < o.keyIndex ? -1 : 1;
        int c = displayName.compareToIgnoreCase(o.displayName);
        if (c == 0) c = executable.compareTo(o.executable);
        return c != 0 ? c : id - o.id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pipe && id == ((Pipe) o).id && TextUtils.equals(executable, ((Pipe) o).executable);
    }

    @Override
    public int hashCode() {
        return 31 * id + (executable == null ? 0 : executable.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(searchableName);
        dest.writeString(executable);
        dest.writeInt(keyIndex);
    }

    public static final Creator<Pipe> CREATOR = new Creator<Pipe>() {
        @Override
        public Pipe createFromParcel(Parcel in) {
            Pipe pipe = new Pipe(in.readInt(), in.readString(), in.readString(), in.readString());
            pipe.keyIndex = in.readInt();
            return pipe;
        }

        @Override
        public Pipe[] newArray(int size) {
            return new Pipe[size];
        }
    };
}
