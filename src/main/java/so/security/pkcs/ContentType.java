/*
 * Wraps a single OID as an ASN.1 proxy object whose encoding is an OBJECT IDENTIFIER type named
 * ContentType. MyType ties the Java class to that OIDType, and MyValue rebuilds a ContentType from
 * each decoded OID.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OIDType;

public class ContentType extends AbstractProxyObject<ContentType,OID>
{

private static final String T_NAME = "ContentType";
public static final ASN1Type<ContentType> CONTENT_TYPE_TYPE = new MyType();

public static ASN1Type<ContentType> getType()
{
    return CONTENT_TYPE_TYPE;
}

public ContentType()
{
    super(CONTENT_TYPE_TYPE);
}

public ContentType(OID oid)
{
    super(CONTENT_TYPE_TYPE,oid);
}

public ContentType(Input in) throws IOException
{
    super(CONTENT_TYPE_TYPE,in);
}

public ContentType(ASN1EncodingRule encodingRule,Input in) throws IOException
{
    super(CONTENT_TYPE_TYPE,encodingRule,in);
}

@Override
protected ContentType copyImpl(OID proxy)
{
    return new ContentType(proxy);
}

/**
 * Returns the proxied OID directly; ContentInfo and EncapsulatedContentInfo use it for their
 * registry lookups.
 */
public OID getOID()
{
    return proxy;
}

public void setOID(OID oid)
{
    // The inherited modifiability check runs before the OID is replaced.
    canModify();
    proxy = oid;
}

@Override
protected String getTName()
{
    return T_NAME;
}

private static class MyType extends AbstractMyType<ContentType,OID>
{

    MyType()
    {
        this(T_NAME);
    }

    MyType(String name)
    {
        // The wire type is a plain OIDType that carries the given name.
        super(ContentType.class,new OIDType(name));
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<ContentType,OID>,ContentType,OID>> getASN1ValueClassImpl()
    {
        return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<ContentType,OID>,ContentType,OID> getASN1ValueImpl()
    {
        return new MyValue(this);
    }

}

private static class MyValue extends AbstractMyValue<MyType,ContentType,OID>
{

    MyValue(MyType type)
    {
        super(type);
    }

    /**
     * Called with the OID decoded from the input to produce the Java value.
     */
    @Override
    protected ContentType build(OID proxy)
    {
        return new ContentType(proxy);
    }

}

}
