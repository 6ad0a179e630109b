package indi.shinado.piping.pipes.impl.action.text;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * An instant-run entry: a script to run with what is typed (a website search), ordered by cIndex.
 * Two entries are equal when their scripts are.
 */
@Table(name = "InstantEntity")
public class InstantEntity extends Model implements Serializable {

    @Column(name = "script")
    public String script;

    @Column(name = "name")
    public String name;

    @Column(name = "description")
    public String description;

    @Column(name = "cIndex")
    public int cIndex;

    public InstantEntity() {
    }

    public InstantEntity(String script, String name, String description) {
        this.script = script;
        this.name = name;
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstantEntity && TextUtils.equals(script, ((InstantEntity) o).script);
    }

    @Override
    public int hashCode() {
        return script == null ? 0 : script.hashCode();
    }
}
