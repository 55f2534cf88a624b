// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.base;

import com.inceptium.gui.action.event.INActionEvt;
import com.inceptium.gui.desktop.db.INDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The common part of the stand-in's components: alias, text, field, data source, event and children. */
public class StandInComponent {

    protected String aliasName = "";
    protected String text = "";
    protected String field = "";
    protected INDataSource dataSource = null;
    protected INActionEvt actionEvent = null;
    protected final List<StandInComponent> children = new ArrayList<>();

    public StandInComponent() {
    }

    public StandInComponent(String text, String field) {
        this.text = text;
        this.field = field;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getText() {
        return text;
    }

    public String getField() {
        return field;
    }

    public INDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(INDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public INActionEvt getActionEvent() {
        return actionEvent;
    }

    public void setActionEvent(INActionEvt actionEvent) {
        this.actionEvent = actionEvent;
    }

    public List<StandInComponent> getChildren() {
        return children;
    }

    /** This component or the first one below it with the alias (or, for menus, the text). */
    public StandInComponent find(String name) {
        return find(c -> c.matches(name));
    }

    /** This component or the first one below it that the test accepts. */
    public StandInComponent find(Predicate<StandInComponent> test) {
        if (test.test(this)) return this;
        for (StandInComponent child : children) {
            StandInComponent found = child.find(test);
            if (found != null) return found;
        }
        return null;
    }

    protected boolean matches(String name) {
        return !name.isEmpty() && name.equals(aliasName);
    }

    protected <T> T add(Class<T> type, String alias) {
        try {
            T component = type.getDeclaredConstructor().newInstance();
            ((StandInComponent) component).aliasName = alias;
            children.add((StandInComponent) component);
            return component;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected String kind() {
        return getClass().getSimpleName();
    }

    public String tree() {
        StringBuilder out = new StringBuilder();
        print(out, 0);
        return out.toString();
    }

    private void print(StringBuilder out, int depth) {
        out.append("  ".repeat(depth)).append(kind());
        if (!aliasName.isEmpty()) out.append(" [").append(aliasName).append("]");
        if (!text.isEmpty()) out.append(" \"").append(text).append("\"");
        if (!field.isEmpty()) out.append(" field=").append(field);
        if (dataSource != null) out.append(" source=").append(dataSource);
        if (actionEvent != null) out.append(" on: ").append(actionEvent);
        out.append("\n");
        for (StandInComponent child : children) child.print(out, depth + 1);
    }
}
