/*
 * Wraps a raw byte array as a KeyIdentifier, encoded and decoded as an ASN.1 OCTET STRING through
 * the proxy-object base class. MyType supplies an OctetStringType under a given name, and MyValue
 * wraps each decoded byte array in a new KeyIdentifier.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OctetStringType;
import so.util.text.WellFormater;

public class KeyIdentifier extends AbstractProxyObject<KeyIdentifier, byte[]> {
	    private static final String T_NAME = "KeyIdentifier";
	    
	    public static final ASN1Type<KeyIdentifier>  KEY_IDENTIFIER_TYPE                                = new MyType();

	    /**
	     * Builds a descriptor with the same OCTET STRING structure under another name, for when
	     * the identifier appears as a differently named component.
	     */
	    public static ASN1Type<KeyIdentifier> createType(String name) {
	        return new MyType(name);
	    }
	     
	    public KeyIdentifier() {
	    	super(KEY_IDENTIFIER_TYPE);
	    }
	    
	    public KeyIdentifier(byte[] id) {
	    	super(KEY_IDENTIFIER_TYPE,id);
	    }
	    
	    public KeyIdentifier(Input in) throws IOException {
	        super(KEY_IDENTIFIER_TYPE, in);
	    }

	    public KeyIdentifier(ASN1EncodingRule encodingRule, Input in) throws IOException {
	        super(KEY_IDENTIFIER_TYPE, encodingRule, in);
	    }

	    @Override
	    protected KeyIdentifier copyImpl(byte[] proxy) {
	        // The array goes through the inherited copy helper before it is wrapped, whereas getId
	        // returns and setId stores the array reference itself.
	        return new KeyIdentifier(copy(proxy));
	    }
	    
	    public byte[] getId() {
	    	return proxy;
	    }
	    
	    public void setId(byte[] id) {
	    	// Runs the base modification guard before the stored array is replaced.
	    	canModify();
	    	this.proxy = id;
	    }

	    @Override
	    protected String getTName() {
	        return T_NAME;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder sb = new StringBuilder();
	        sb.append(T_NAME).append(" [\n");
	        if (proxy != null) {
	        	// Hex-dumps the whole array from offset 0 to its length; a null identifier yields
	        	// only the bracketed header.
	        	sb.append(WellFormater.printHex("", false, 0, proxy, 0, proxy.length));
	        }
	        sb.append("]\n");
	        return sb.toString();
	    }

	    private static class MyType extends AbstractMyType<KeyIdentifier, byte[]> {
	        MyType() {
	            this(T_NAME);
	        }

	        MyType(String name) {
	            super(KeyIdentifier.class, new OctetStringType(name));
	        }

	        @Override
	        protected Class<? extends AbstractMyValue<? extends AbstractMyType
	                <KeyIdentifier, byte[]>, KeyIdentifier, byte[]>> getASN1ValueClassImpl() {
	            return MyValue.class;
	        }

	        @Override
	        protected AbstractMyValue<? extends AbstractMyType<KeyIdentifier, byte[]>,
	                KeyIdentifier, byte[]> getASN1ValueImpl() {
	            return new MyValue(this);
	        }
	    }
	    
	    private static class MyValue extends AbstractMyValue<MyType, KeyIdentifier, byte[]> {
	        MyValue(MyType type) {
	            super(type);
	        }

	        @Override
	        protected KeyIdentifier build(byte[] proxy) {
	            return new KeyIdentifier(proxy);
	        }
	    }
}
