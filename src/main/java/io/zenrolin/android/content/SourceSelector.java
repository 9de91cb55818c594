/*
 * Picks an image source from a list by size and builds photo page URLs. buildPhotoUrl maps a
 * provider and its identifiers to a URL through one helper per provider. All of the pick methods
 * end in pickClosestSource, which walks the list once and keeps the source nearest the desired
 * size. It can optionally skip sources that are larger than the target or whose aspect ratio
 * differs. pickSourceLimited adds a second, exact pass when the first choice exceeds a size cap.
 */
package io.zenrolin.android.content;

import android.text.TextUtils;

import java.util.List;

public class SourceSelector {

    public static String buildPhotoUrl(final Provider provider, final String identifier, final String ownerIdentifier) {

        // A null provider would make the enum switch throw NullPointerException, so it returns
        // null first. Providers other than IMGUR and FLICKR also yield null.
        if(provider == null) {
            return null;
        }

        String photoUrl = null;
        switch(provider) {
            case IMGUR:
                photoUrl =  imgurUrl(identifier);
                break;
            case FLICKR:
                photoUrl = flickrUrl(ownerIdentifier, identifier);
                break;

        }
        return photoUrl;
    }

    private static String flickrUrl(final String ownerIdentifier, final String identifier) {
        // Both ids are needed to build the path; a null or empty one gives null.
        if(TextUtils.isEmpty(ownerIdentifier) || TextUtils.isEmpty(identifier)) {
            return null;
        }

        // Example: owner "abc" and photo "123" fill the two placeholders, giving a path ending in
        // /photos/abc/123.
        return "https://www.flickr.com/photos/{ownerId}/{photoId}"
                .replace("{ownerId}", ownerIdentifier)
                .replace("{photoId}", identifier);
    }

    private static String imgurUrl(final String identifier) {
        // A null or empty identifier gives null rather than a URL with an empty path.
        if(TextUtils.isEmpty(identifier)) {
            return null;
        }

        return "http://www.imgur.com/{id}".replace("{id}", identifier);
    }

    public static int getMaxWidth(List<? extends Source> sources) {
        // Returns 0 for an empty list. While max is still 0, any width is taken, so the result is
        // the largest width in the list.
        int max = 0;
        for(final Source source : sources) {
            if(max == 0) {
                max = source.getWidth();
            } else if(source.getWidth() > max) {
                max = source.getWidth();
            }
        }
        return max;
    }

    public static int getMaxHeight(List<? extends Source> sources) {
        int max = 0;
        for(final Source source : sources) {
            if(max == 0) {
                max = source.getHeight();
            } else if(source.getHeight() > max) {
                max = source.getHeight();
            }
        }
        return max;
    }

    public static Source pickSourceNear(List<? extends Source> sources, int width, boolean requireExact) {
        // Uses width as both the desired width and the desired height, with no cap.
        return pickSourceLimited(sources, width, width, requireExact, 0);
    }

    public static Source pickSourceWithin(List<? extends Source> sources, int maxSize, int minSize, int widestAllowed) {
        // maxSize is passed on as the desired width and minSize as the desired height.
        return pickSourceLimited(sources, maxSize, minSize, false, widestAllowed);
    }

    private static Source pickSourceLimited(List<? extends Source> sources, int maxSize, int minSize, boolean requireExact, final int widestSourceAllowed) {

        Source source = null;
        if(sources != null && !sources.isEmpty()) {
            source = SourceSelector.pickSourceClosest(sources, maxSize, minSize, requireExact);

            if(source != null && !requireExact && widestSourceAllowed > 0) {
                // Example: sources 400x300 and 1200x900, target 1000x1000, cap 800. The first pass
                // picks 1200x900, which exceeds 800, so the exact pass returns 400x300. If every
                // source exceeds the cap, the result is null.
                if(source.getWidth() > widestSourceAllowed || source.getHeight() > widestSourceAllowed) {
                    source = pickSourceClosest(sources, widestSourceAllowed, widestSourceAllowed, true);
                }
            }
        }
        return source;
    }

    public static Source pickSourceClosest(final List<? extends Source> sources, final int desiredWidth, final int desiredHeight,
            final boolean requireExact) {

        return pickClosestSource(sources, desiredWidth, desiredHeight, requireExact, false);
    }

    public static Source pickClosestSource(final List<? extends Source> sources, final int desiredWidth, final int desiredHeight,
            final boolean requireExact, final boolean requireSameAspectRatio) {

        Source bestSource = null;

        final int n = sources.size();

        final float aspectRatio;
        if(requireSameAspectRatio) {
            // The widest source sets the reference aspect ratio.
            Source biggestSource = getWidestSource(sources);
            aspectRatio = (float) biggestSource.getWidth() / (float) biggestSource.getHeight();
        } else {
            aspectRatio = 0;
        }

        for(int i=0; i<n; i++) {
            Source source = sources.get(i);

            if(requireSameAspectRatio) {
                final float sourceAspectRatio = (float) source.getWidth() / (float) source.getHeight();
                final float diff = Math.abs(aspectRatio - sourceAspectRatio);
                // Skips any source whose width-to-height ratio differs from the reference by more
                // than 0.05.
                if(diff > 0.05f) {
                    continue;
                }
            }

            // With requireExact, the result is null when every source is larger than the target in
            // some dimension.
            if(requireExact) {

                // skip this source if it is bigger than the desired dimension
                if(source.getWidth() > desiredWidth || source.getHeight() > desiredHeight) {
                    continue;
                }
            }

            if(bestSource != null) {
                final int widthDelta = Math.abs(desiredWidth - source.getWidth());
                final int bestWidthDelta = Math.abs(desiredWidth - bestSource.getWidth());

                // A later source replaces the best if it is closer in width, or closer in height
                // than the best left after the width check, so the list order matters. Example:
                // desired 500x500, A 400x600, then B 520x100: B wins on width.
                if(widthDelta < bestWidthDelta) {
                    bestSource = source;
                }

                final int heightDelta = Math.abs(desiredHeight - source.getHeight());
                final int bestHeightDelta = Math.abs(desiredHeight - bestSource.getHeight());

                if(heightDelta < bestHeightDelta) {
                    bestSource = source;
                }

            } else {
                bestSource = source;
            }

        }

        return bestSource;
    }

    public static Source getWidestSource(List<? extends Source> sources) {
        Source sourceToReturn = null, tempSource;
        final int n = sources.size();

        for(int i=0; i<n; i++) {
            tempSource = sources.get(i);
            // The strict greater-than keeps the first of several equal widths; an empty list gives
            // null.
            if(sourceToReturn == null || tempSource.getWidth() > sourceToReturn.getWidth()) {
                sourceToReturn = tempSource;
            }
        }
        return sourceToReturn;
    }

}
