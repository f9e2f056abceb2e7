package app.start;

import android.media.MediaDrm;
import android.os.Handler;

import com.google.android.exoplayer2.C;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Widevine, a stand-in (Robolectric's MediaDrm has no DRM plug-in): security level L3 and a
 * provisioning URL, as a phone without hardware-backed keys reports them.
 */
@Implements(MediaDrm.class)
public class WidevineDevice {

    @Implementation
    protected void __constructor__(UUID uuid) {
    }

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return C.WIDEVINE_UUID.equals(uuid);
    }

    @Implementation
    protected String getPropertyString(String name) {
        return "securityLevel".equals(name) ? "L3" : "";
    }

    @Implementation
    protected MediaDrm.ProvisionRequest getProvisionRequest() throws ReflectiveOperationException {
        Constructor<MediaDrm.ProvisionRequest> constructor = MediaDrm.ProvisionRequest.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MediaDrm.ProvisionRequest request = constructor.newInstance();
        Field url = MediaDrm.ProvisionRequest.class.getDeclaredField("mDefaultUrl");
        url.setAccessible(true);
        url.set(request, "https://www.googleapis.com/certificateprovisioning/v1/devicecertificates/create");
        return request;
    }

    /** Without a plug-in no DRM event ever comes, so there is no listener to keep. */
    @Implementation
    protected void setOnEventListener(MediaDrm.OnEventListener listener, Handler handler) {
    }

    @Implementation
    protected void close() {
    }
}
