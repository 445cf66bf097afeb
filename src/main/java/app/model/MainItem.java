/*
 * Mutable holder for one menu entry that MainActivityCallback.getItems supplies: an icon drawable
 * resource, a color value, a title and an integer action code. The fields are public and also have
 * getters and setters, so both paths read and change the same state. toString prints all four
 * fields.
 */
package app.model;

import androidx.annotation.DrawableRes;

public class MainItem {
    @DrawableRes
    public int icon;
    public int iconColor;
    public String title;
    /**
     * This class gives the action code no meaning; whoever reads the item decides what each value
     * does.
     */
    public int action;

    public MainItem(int icon, int iconColor, String title, int action) {
        this.icon = icon;
        this.iconColor = iconColor;
        this.title = title;
        this.action = action;
    }

    public void setTitle(String string) {
        this.title = string;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "MainItem{" +
                "icon=" + icon +
                ", iconColor=" + iconColor +
                ", title='" + title + '\'' +
                ", action=" + action +
                '}';
    }
}
