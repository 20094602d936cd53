package unnamed;

import java.util.regex.Pattern;

public abstract class TransformFormatter {
    public static final Pattern wordPattern = Pattern.compile("(\\w+).*");

    /**
     * Returns null for an empty list. Otherwise it returns "transform=" followed by the segments
     * joined with "+".
     */
    public static String formatTransform(SegmentList segments) {
        if (segments.isEmpty()) return null;
        SeparatorJoiner joiner = new SeparatorJoiner(4, "+");
        SegmentIterator iterator = segments.listIterator(0);
        StringBuilder builder = new StringBuilder();
        joiner.appendTo(builder, iterator);
        return "transform=".concat(builder.toString());
    }
}
