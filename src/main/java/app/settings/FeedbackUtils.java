/*
 * Builds the feedback email. sendFeedbackEmail takes the user's text, appends the device report
 * from getDeviceInfo, and builds a subject with buildFeedbackSubject. It then passes everything to
 * DrawableTintUtils.sendEmail with the dev_email address and returns that call's result.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.media.DrawableTintUtils;

import com.qb.ad.sdk.R;

public class FeedbackUtils {

    public static String getDeviceInfo() {
        final String version = Build.VERSION.RELEASE;

        final int sdk = Build.VERSION.SDK_INT;

        final String brand = Build.BRAND;

        final String model = Build.MODEL;

        final String hardware = Build.HARDWARE;

        String[] abis;
        // Lollipop and later report a list of supported ABIs; older releases only have the primary
        // and secondary ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        StringBuilder sb = new StringBuilder();
        // Example: brand B, model M, release R and SDK n give the lines "Model: B M " and
        // "Version: R(n)". The CPU line lists each ABI followed by a space.
        sb.append("Model: ").append(brand).append(" ").append(model).append(" ").append("\n");
        sb.append("Version: ").append(version).append("(").append(sdk).append(")").append("\n");
        sb.append("Hardware: ").append(hardware).append("\n");
        if (abis != null && abis.length > 0) {
            sb.append("CPU: ");
            for (String abi : abis) {
                sb.append(abi).append(" ");
            }

            sb.append("\n");
        }

        return sb.toString();
    }

    public static boolean sendFeedbackEmail(Activity activity, String content) {
        String subject = buildFeedbackSubject(activity, activity.getString(R.string.app_name));

        // Four newlines separate the device report from the user's text.
        content += "\n\n\n\n";
        content += getDeviceInfo();
        return DrawableTintUtils.sendEmail(activity, activity.getString(R.string.dev_email), subject, content);
    }

    public static String buildFeedbackSubject(Context context, String appName) {
        // The subject reads "Feedback to <app name> V<version name>", with no space after the V.
        String subject = "Feedback to ";
        subject += appName;
        subject += " V";

        String versionName = DrawableTintUtils.getVersionName(context);
        subject += versionName;

        return subject;
    }


}
