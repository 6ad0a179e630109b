package indi.shinado.piping.pipes.impl.manage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * An alias: a named script (pipe://id=&lt;id&gt;/exe=&lt;executable&gt;) in the folder, ordered by
 * cIndex. A forename alias is only typed, never listed in the folder. In the folder the script
 * is the executable of the alias's item.
 */
@Table(name = "ScriptEntity")
public class ScriptEntity extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "script")
    private String script;

    @Column(name = "forename")
    public boolean forename;

    @Column(name = "cIndex")
    public int cIndex;

    public String getScript() {
        return script;
    }

    private static ScriptEntity find(String script) {
        return new Select().from(ScriptEntity.class).where("script = ?", script).executeSingle();
    }

    /**
     * Adds an alias at the end of the folder, unless one runs the script already.
     */
    public static void add(String name, String script) {
        if (find(script) != null) return;
        ScriptEntity last = new Select().from(ScriptEntity.class).orderBy("cIndex DESC").executeSingle();
        ScriptEntity entity = new ScriptEntity();
        entity.name = name;
        entity.script = script;
        entity.cIndex = last == null ? 0 : last.cIndex + 1;
        entity.save();
    }

    public static void update(String executable, int index) {
        ScriptEntity entity = find(executable);
        if (entity != null) {
            entity.cIndex = index;
            entity.save();
        }
    }

    public static void delete(String executable) {
        ScriptEntity entity = find(executable);
        if (entity != null) entity.delete();
    }
}
