/*
 * Wraps a UniqueIdentifier value as the IssuerUniqueID ASN.1 type and hands encoding and decoding
 * to the proxy-object base class. The shared MyType builds its underlying type from
 * UniqueIdentifier.createType under this name. Its MyValue rebuilds an IssuerUniqueID around each
 * decoded identifier, and the constructors that take an Input decode through that same type.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class IssuerUniqueID extends AbstractProxyObject<IssuerUniqueID, UniqueIdentifier> {
	private static final String T_NAME = "IssuerUniqueID";
    
    /**
     * One type descriptor, shared by every instance and passed to each constructor.
     */
    public static final ASN1Type<IssuerUniqueID> ISSUER_UNIQUE_ID_TYPE = new MyType();

    public IssuerUniqueID() {
        super(ISSUER_UNIQUE_ID_TYPE);
    }
    
    public IssuerUniqueID(UniqueIdentifier id) {
    	super(ISSUER_UNIQUE_ID_TYPE, id);
    }
    
    public IssuerUniqueID(Input in) throws IOException {
        super(ISSUER_UNIQUE_ID_TYPE, in);
    }

    public IssuerUniqueID(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(ISSUER_UNIQUE_ID_TYPE, encodingRule, in);
    }

    @Override
    protected IssuerUniqueID copyImpl(UniqueIdentifier proxy) {
        // Wraps the given identifier reference as it is; this method makes no copy of it.
        return new IssuerUniqueID(proxy);
    }

    public UniqueIdentifier getId() {
    	return proxy;
    }
    
    public void setId(UniqueIdentifier id) {
    	// Runs the base class's modification guard before the proxy is replaced.
    	canModify();
    	this.proxy = id;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
		// String concatenation prints "null" after the header when no identifier is set.
		return T_NAME+": \n\t" + proxy;
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<IssuerUniqueID, UniqueIdentifier> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(IssuerUniqueID.class, UniqueIdentifier.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType
                <IssuerUniqueID, UniqueIdentifier>, IssuerUniqueID, UniqueIdentifier>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<IssuerUniqueID, UniqueIdentifier>,
                IssuerUniqueID, UniqueIdentifier> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, IssuerUniqueID, UniqueIdentifier> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected IssuerUniqueID build(UniqueIdentifier proxy) {
            return new IssuerUniqueID(proxy);
        }
    }
}
