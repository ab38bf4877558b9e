/*
 * Wraps the attribute certificate version as an ASN.1 INTEGER proxy whose stored number is the
 * encoded value, where 1 means version 2. MyType maps it onto IntegerType. MyValue rebuilds
 * decoded integers through the validating int constructor, so decoding any value other than 1
 * throws IllegalArgumentException.
 */
package so.security.x509;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

public class AttCertVersion extends AbstractProxyObject<AttCertVersion, Integer> {
    
    private static final String T_NAME = "AttCertVersion";
    
    public static final ASN1Type<AttCertVersion> ATT_CERT_VERSION_TYPE = new MyType();
    
    /**
     * This is the encoded integer for version 2; toString adds one, so 1 prints as "Version: V2".
     */
    public static final int V2=1;
    
    /**
     * Must stay declared after ATT_CERT_VERSION_TYPE, because static fields initialize in order
     * and the constructor passes that type to super. The instance is frozen with freeze() before
     * it is shared.
     */
    public static final AttCertVersion VERSION_2 = createFreezedObject();
    
    private static AttCertVersion createFreezedObject()
    {
        AttCertVersion ver = new AttCertVersion();
        ver.freeze();
        return ver;
    }
    
    public AttCertVersion() {
        super(ATT_CERT_VERSION_TYPE, V2);
    }
    
    public AttCertVersion(int version) {
        super(ATT_CERT_VERSION_TYPE, version);
        // Accepts only V2: 0 fails the first test and 2 fails the second.
        if (version<V2 || version>V2) {
            throw new IllegalArgumentException("Illegal version "+version);
        }
    }

    @Override
    protected AttCertVersion copyImpl(Integer proxy) {
        return new AttCertVersion(proxy.intValue());
    }
    
    /**
     * Three-way comparison of the stored number against vers; for example, a stored 1 against vers
     * 0 gives 1.
     */
    public int compare(int vers) {
        return proxy<vers ? -1 : (proxy==vers ? 0 : 1);
    }
    
    public int getVersion() {
        return proxy;
    }
    
    /**
     * Unlike the int constructor, this stores any value without a range check.
     */
    public void setVersion(int version) {
        canModify();
        this.proxy = version;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    @Override
    public String toString() {
        return "Version: V"+(proxy+1);
    }
    
    private static class MyType extends AbstractProxyObject.AbstractMyType<AttCertVersion, Integer> {
        
        MyType() {this(T_NAME);}
        
        MyType(String name) {
            super(AttCertVersion.class, new IntegerType<Integer>(Integer.class, name));
        }
        
        @Override
        protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<AttCertVersion, 
                Integer>, AttCertVersion, Integer>> getASN1ValueClassImpl() 
        {
            return MyValue.class;
        }

        @Override
        protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<AttCertVersion, 
        Integer>, AttCertVersion, Integer> getASN1ValueImpl() 
        {
            return new MyValue(this);
        }
        
    }
    
    private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, AttCertVersion, Integer> {
        
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected AttCertVersion build(Integer proxy) {
            return new AttCertVersion(proxy);
        }
    }
}
