package app.start;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.os.Handler;

import com.google.android.exoplayer2.C;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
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

    @Implementation
    protected byte[] openSession() {
        return new byte[] {1};
    }

    /** Only a real plug-in signs a key request: this one hands on the stream's init data as the request. */
    @Implementation
    protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
            HashMap<String, String> optionalParameters) throws ReflectiveOperationException {
        Constructor<MediaDrm.KeyRequest> constructor = MediaDrm.KeyRequest.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MediaDrm.KeyRequest request = constructor.newInstance();
        for (String[] field : new String[][] {{"mData", null}, {"mDefaultUrl", ""}}) {
            Field f = MediaDrm.KeyRequest.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(request, field[1] == null ? init : field[1]);
        }
        Field type = MediaDrm.KeyRequest.class.getDeclaredField("mRequestType");
        type.setAccessible(true);
        type.setInt(request, MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    /** Without a plug-in no answer is a licence whose keys could be loaded. */
    @Implementation
    protected byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException {
        throw new DeniedByServerException("No licence in the response");
    }

    /** Without a plug-in no DRM event ever comes, so there is no listener to keep. */
    @Implementation
    protected void setOnEventListener(MediaDrm.OnEventListener listener, Handler handler) {
    }

    @Implementation
    protected void close() {
    }
}
