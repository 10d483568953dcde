/*
 * Creates immutable service records: createItem is the public factory for NewList, whose
 * constructor is package-private, and it stores the numeric id as a string.
 */
package am.gtest.phone.manager.models;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ServiceModel {
    public static NewList createItem(
        int id, Drawable appIcon, String appName, String packageName, String serviceName, int pid
    )
    {
        // For example, id 7 is stored as "7"; the other arguments pass through unchanged.
        return new NewList(String.valueOf(id), appIcon, appName, packageName, serviceName, pid);
    }

    public static class NewList {
        public final String
            id;
        public final Drawable
            appIcon;
        public final String
            appName,
            packageName,
            serviceName;
        public final int pid;

        /**
         * Every field is final and is set only here.
         */
        NewList(
        String id, Drawable appIcon, String appName, String packageName, String serviceName, int pid
    )
    {
        this.id = id;
        this.appIcon = appIcon;
        this.appName = appName;
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.pid = pid;
    }

        @NonNull
        @Override
        public String toString()
        {
            // Leaves out id and appIcon, e.g. "Mail, com.example.mail, SyncService, 1234".
            return appName + ", " + packageName + ", " + serviceName + ", " + pid;
        }
    }
}
