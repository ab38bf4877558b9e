/*
 * Maps an OID's ASN.1 type to the extension class that represents it, and builds instances of that
 * class from decoded input. The constructor looks up the class's public (boolean, ASN1Object)
 * constructor once and keeps it. read then invokes it with the criticality flag and the raw value.
 */
package so.security.x509.extensions;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.AObject;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.oid.OIDTransformer;
import so.security.x509.Extension;

public class ExtensionOIDInfo<A extends AObject<A>, E extends Extension> extends OIDTransformer<A> {

    private final Class<E> proto;
    private final Constructor<E> builder;

    public ExtensionOIDInfo(ASN1Type<A> type, Class<E> proto) {
        super(type);
        this.proto = proto;
        Constructor<E> builder = null;
        try {
            // getConstructor finds only public constructors; if none matches, the failure is
            // logged and builder stays null.
            builder = proto.getConstructor(boolean.class, ASN1Object.class);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(ExtensionOIDInfo.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(ExtensionOIDInfo.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.builder = builder;
    }

    public E read(boolean critical, ASN1Object raw) throws IOException {
        // With a null builder, every read throws an IOException naming the class.
        if (builder == null) throw new IOException("Missing constructor in " + proto);
        try {
            return builder.newInstance(critical, raw);
        } catch (InstantiationException ex) {
            throw new IOException(ex);
        } catch (IllegalAccessException ex) {
            throw new IOException(ex);
        } catch (IllegalArgumentException ex) {
            throw new IOException(ex);
        } catch (InvocationTargetException ex) {
            throw new IOException(ex);
        }
    }
}
