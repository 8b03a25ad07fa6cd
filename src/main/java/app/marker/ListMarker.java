package app.marker;

import android.text.TextUtils;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.regex.Pattern;

import strings.TextNormalizer;

/** Marker style parsed from a whitespace-separated list of shape, fill and position keywords. */
public final class ListMarker {

  /** Parses a {@link ListMarker} from a marker string; returns null for a null or blank string. */
  public static ListMarker parse(String marker) {
    // A null marker returns before trim, so trim is never called on null.
    if (marker == null) {
      return null;
    }
    // The emptiness check comes after normalizing, so a blank string, or one that normalizes to
    // empty, yields null rather than a marker.
    marker = TextNormalizer.normalize(marker.trim());
    if (marker.isEmpty()) {
      return null;
    }
    // The copy into an ImmutableSet keeps each keyword once, so "dot dot" counts the same as
    // "dot". Trimming first keeps the whitespace split from producing a leading empty token.
    return fromValues(ImmutableSet.copyOf(TextUtils.split(marker, WHITESPACE_PATTERN)));
  }

  /**
   * The marker shape: 1 for "circle" (the default when only a fill is given), 2 for "dot", 3 for
   * "sesame", 0 for "none", or -1 for "auto" or when no shape or fill is given.
   */
  public final int shape;

  /** The marker fill: 1 for "filled" (the default when only a shape is given), 2 for "open", or 0
   * when no fill applies. */
  public final int fill;

  /** The marker position: 2 for "after", 1 for "before", or -2 for "outside" (the default). */
  public final int position;

  /**
   * Creates a list marker from the given values.
   *
   * @param shape The marker shape, see {@link #shape}.
   * @param fill The marker fill, see {@link #fill}.
   * @param position The marker position, see {@link #position}.
   */
  public ListMarker(int shape, int fill, int position) {
    this.shape = shape;
    this.fill = fill;
    this.position = position;
  }

  /**
   * Builds a marker from a set of keyword tokens. Position is resolved first because every return
   * path carries it.
   */
  public static ListMarker fromValues(ImmutableSet<String> markerValues) {
    String markerPosition = Iterables.getFirst(Sets.intersection(POSITION_VALUES, markerValues), "outside");
    int position;
    // Anything other than "after" or "outside" takes the default branch and becomes 1.
    switch (markerPosition) {
      case "after":
        position = 2;
        break;
      case "outside":
        position = -2;
        break;
      default:
        // "before"
        position = 1;
    }
    // "auto" and "none" are checked before fill and shape, so once either is present any shape or
    // fill keyword is ignored and fill is 0.
    Set<String> autoNone = Sets.intersection(AUTO_NONE_VALUES, markerValues);
    if (!autoNone.isEmpty()) {
      // If the set holds both "auto" and "none", whichever comes first in its iteration decides
      // the shape.
      String autoOrNoneEntry = autoNone.iterator().next();
      switch (autoOrNoneEntry) {
        case "none":
          return new ListMarker(0, 0, position);
        case "auto":
        default:
          return new ListMarker(-1, 0, position);
      }
    }
    Set<String> listMarkerFillValues = Sets.intersection(FILL_VALUES, markerValues);
    Set<String> listMarkerShapeValues = Sets.intersection(MARKER_SHAPES, markerValues);
    // With no shape and no fill keyword, the result matches "auto": shape -1, fill 0.
    if (listMarkerFillValues.isEmpty() && listMarkerShapeValues.isEmpty()) {
      return new ListMarker(-1, 0, position);
    }
    String markerFill = Iterables.getFirst(listMarkerFillValues, "filled");
    int fill;
    switch (markerFill) {
      case "filled":
        fill = 1;
        break;
      case "open":
        fill = 2;
        break;
      // Any value other than "open" maps to fill 1.
      default:
        fill = 1;
    }
    String markerShape = Iterables.getFirst(listMarkerShapeValues, "circle");

    int shape;
    switch (markerShape) {
      case "circle":
        shape = 1;
        break;
      case "dot":
        shape = 2;
        break;
      case "sesame":
        shape = 3;
        break;
      // Any value other than "dot" or "sesame" maps to shape 1.
      default:
        shape = 1;
    }
    return new ListMarker(shape, fill, position);
  }

  public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");
  /**
   * Tokens are matched against these sets exactly. A keyword added here also needs a case in the
   * matching switch in fromValues, or it falls to that switch's default.
   */
  public static final ImmutableSet<String> AUTO_NONE_VALUES = ImmutableSet.of("auto", "none");
  public static final ImmutableSet<String> MARKER_SHAPES = ImmutableSet.of("dot", "sesame", "circle");
  public static final ImmutableSet<String> FILL_VALUES = ImmutableSet.of("filled", "open");
  public static final ImmutableSet<String> POSITION_VALUES = ImmutableSet.of("after", "before", "outside");
}
