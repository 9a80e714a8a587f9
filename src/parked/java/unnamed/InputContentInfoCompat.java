package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;

/**
 * InputContentInfoCompat enables an input method send content metadata to an editor.
 */
public final class InputContentInfoCompat {

    public final ContentInfo info;

    /**
     * Creates an InputContentInfoCompat
     *
     * @param contentUri metadata object that contains content Uri
     * @param linkUri    metadata object that points to a web page related to the content.
     *                   Can be {@code null} if not available.
     */
    public InputContentInfoCompat(@NonNull Uri contentUri,
                                  @NonNull ClipDescription description,
                                  Uri linkUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            info = new InputContentInfoV25(contentUri, description, linkUri);
        } else {
            info = new LegacyContentInfo(contentUri, description, linkUri);
        }
    }

    public InputContentInfoCompat(@NonNull ContentInfo contentInfo) {
        info = contentInfo;
    }

    /**
     * Creates an InputContentInfoCompat object from the platform InputContentInfo class.
     *
     * @param inputContentInfo platform InputContentInfo
     * @return An InputContentInfoCompat object that contains same metadata as the given
     * InputContentInfo object, or null if the given InputContentInfo is null, or
     * null if the platform does not have InputContentInfo class.
     */
    public static InputContentInfoCompat fromInputContentInfo(Object inputContentInfo) {
        if (inputContentInfo == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 25) {
            return null;
        }
        return new InputContentInfoCompat(new InputContentInfoV25(inputContentInfo));
    }

    /**
     * @return content Uri of this object.
     */
    @NonNull
    public Uri getContentUri() {
        return info.getContentUri();
    }

    /**
     * @return {@link ClipDescription} of this object.
     */
    @NonNull
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    /**
     * @return Uri to a web page related to the content of this object. Can be {@code null}
     * if not available.
     */
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    /**
     * @see InputContentInfo#requestPermission()
     */
    public void requestPermission() {
        info.requestPermission();
    }

    /**
     * Returns the underlying InputContentInfo object if available.
     *
     * @return InputContentInfo object if available, {@code null} otherwise.
     */
    public Object getInfoObject() {
        return info.getInfoObject();
    }

    public interface ContentInfo {
        @NonNull
        Uri getContentUri();

        @NonNull
        ClipDescription getDescription();

        Uri getLinkUri();

        void requestPermission();

        Object getInfoObject();
    }

    public static final class InputContentInfoV25 implements ContentInfo {

        @NonNull
        public final InputContentInfo info;

        public InputContentInfoV25(@NonNull Uri contentUri,
                                   @NonNull ClipDescription description,
                                   Uri linkUri) {
            info = new InputContentInfo(contentUri, description, linkUri);
        }

        public InputContentInfoV25(@NonNull Object inputContentInfo) {
            info = (InputContentInfo) inputContentInfo;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return info.getContentUri();
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return info.getDescription();
        }

        @Override
        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        @Override
        public void requestPermission() {
            info.requestPermission();
        }

        @NonNull
        @Override
        public Object getInfoObject() {
            return info;
        }
    }

    public static final class LegacyContentInfo implements ContentInfo {
        @NonNull
        public final Uri contentUri;
        @NonNull
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyContentInfo(@NonNull Uri contentUri,
                                 @NonNull ClipDescription description,
                                 Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return description;
        }

        @Override
        public Uri getLinkUri() {
            return linkUri;
        }

        @Override
        public void requestPermission() {}

        @Override
        public Object getInfoObject() {
            return null;
        }
    }
}
