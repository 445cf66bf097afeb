/*
 * Holds one share target: an icon resource, a display name, a package name and an optional
 * activity class name. The constructor sets only the first three, so activityClassName stays null
 * until setActivityClassName is called, and readers must allow for that. Every field is public and
 * has matching accessors, and toString lists all four.
 */
package app.model;

public class ShareItem {
    public int iconRes;
    public String name;
    public String packageName;
    public String activityClassName;

    public ShareItem(int iconRes, String name, String packageName) {

        this.iconRes = iconRes;
        this.name = name;
        this.packageName = packageName;
    }


    public void setIconRes(int iconRes) {

        this.iconRes = iconRes;
    }

    public int getIconRes() {

        return iconRes;
    }

    public String getName() {

        return name;
    }

    public String getPackageName() {

        return packageName;
    }

    public String getActivityClassName() {

        return activityClassName;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }

    public void setActivityClassName(String activityClassName) {

        this.activityClassName = activityClassName;
    }

    @Override
    public String toString() {

        return "ShareItem{" +
                "iconRes=" + iconRes +
                ", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", activityClassName='" + activityClassName + '\'' +
                '}';
    }
}
