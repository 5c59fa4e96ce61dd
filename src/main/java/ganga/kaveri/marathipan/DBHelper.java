/*
 * Holds two lookup tables, read by index through an instance of the nested class: twelve sign
 * pictures and forty-eight daily message strings.
 */
package ganga.kaveri.marathipan;

import android.content.Context;

public class DBHelper {

    /**
     * The pictures of the twelve signs, in the order of postorasi in ShowMessages_finaly, and the
     * daily messages the horoscope screen picks from.
     */
    public static class ImageAdapter {

        /**
         * Twelve entries whose index is the sign position the launcher sends as id, so index 4
         * gives R.drawable.singh, which ShowMessagesTest expects for the Simha row; reordering
         * this array changes which picture each sign shows.
         */
        public Integer[] mThumbIds = {
                R.drawable.mesh, R.drawable.vrushabha, R.drawable.mithun, R.drawable.karka,
                R.drawable.singh, R.drawable.kanya, R.drawable.tula, R.drawable.vrishchik,
                R.drawable.dhanu, R.drawable.makara, R.drawable.kumbh, R.drawable.meen };

        /**
         * Forty-eight entries, indices 0 to 47; the tests expect every stored pick to fall in that
         * range and index 7 to give R.string.ta8, so adding, removing or reordering entries
         * changes what an already stored index shows.
         */
        public Integer[] mStringIds = {
                R.string.ta1, R.string.ta2, R.string.ta3, R.string.ta4, R.string.ta5,
                R.string.ta6, R.string.ta7, R.string.ta8, R.string.ta9, R.string.ta10,
                R.string.ta11, R.string.ta12, R.string.ta13, R.string.ta14, R.string.ta15,
                R.string.ta16, R.string.ta17, R.string.ta18, R.string.ta19, R.string.ta20,
                R.string.ta21, R.string.ta22, R.string.ta23, R.string.ta24, R.string.ta25,
                R.string.ta26, R.string.ta27, R.string.ta28, R.string.ta29, R.string.ta30,
                R.string.ta31, R.string.ta32, R.string.ta33, R.string.ta34, R.string.ta35,
                R.string.ta36, R.string.ta37, R.string.ta38, R.string.ta39, R.string.ta40,
                R.string.ta41, R.string.ta42, R.string.ta43, R.string.ta44, R.string.ta45,
                R.string.ta46, R.string.ta47, R.string.ta48 };

        public ImageAdapter(Context c) {
        }
    }
}
