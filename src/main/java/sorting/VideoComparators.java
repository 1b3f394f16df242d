/*
 * One shared comparator per sort option, numbered 0 to 6, each built from a nested comparator
 * class of MainActivity1. The fields use the raw Comparator type, so the compiler checks no
 * element types, and callers must pass the objects those classes expect.
 */
package sorting;

import com.quaravia.newvideoplayer.Ui.Activityes1.MainActivity1;

import java.util.Comparator;

/**
 * The video list's sort orders, by the index of the "sort_by" array.
 */
public class VideoComparators {

    public static final Comparator SORT_OPTION_0 = new MainActivity1.NameComparator();
    public static final Comparator SORT_OPTION_1 = new MainActivity1.ReverseNameComparator();
    public static final Comparator SORT_OPTION_2 = new MainActivity1.DurationComparator();
    public static final Comparator SORT_OPTION_3 = new MainActivity1.PathComparator();
    public static final Comparator SORT_OPTION_4 = new MainActivity1.SizeComparator();
    public static final Comparator SORT_OPTION_5 = new MainActivity1.DateComparator();
    public static final Comparator SORT_OPTION_6 = new MainActivity1.ResolutionComparator();
}
