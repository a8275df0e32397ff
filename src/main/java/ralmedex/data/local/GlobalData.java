/*
 * App-wide static state shared by the contact screen and its adapters: 0/1 flags for the sort and
 * custom modes, and per-row tables read when deleting.
 */
package ralmedex.data.local;

import android.app.Application;

public class GlobalData extends Application{

    public static int duplicatecontact=0;

    public static int sortcontactnumber=0;

    public static int sortcontactname=0;

    public static int customized=0;

    public static String[][] contactlistposition;

    public static String[][] customcontactlistposition;

    public static String usercontact;

    public static String[][] clonecontactlistposition;

}
