/*
 * Wraps an AlgorithmIdentifier so that it encodes under its own type name,
 * DigestAlgorithmIdentifier, while reusing the structure that AlgorithmIdentifier.createType
 * builds. Values come in through the constructors, which either take an AlgorithmIdentifier or
 * decode one from an Input with the default or a given rule. MyValue.build wraps each decoded
 * AlgorithmIdentifier in a new instance, and getAlgorithmIdentifier hands the proxied value back.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.x509.AlgorithmIdentifier;

public class DigestAlgorithmIdentifier extends AbstractProxyObject<DigestAlgorithmIdentifier,AlgorithmIdentifier>
{

private static final String T_NAME = "DigestAlgorithmIdentifier";
public static final ASN1Type<DigestAlgorithmIdentifier> DIGEST_ALGORITHM_IDENTIFIER_TYPE = new MyType();

public DigestAlgorithmIdentifier()
{
    super(DIGEST_ALGORITHM_IDENTIFIER_TYPE);
}

public DigestAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier)
{
    super(DIGEST_ALGORITHM_IDENTIFIER_TYPE,algorithmIdentifier);
}

public DigestAlgorithmIdentifier(Input in) throws IOException
{
    super(DIGEST_ALGORITHM_IDENTIFIER_TYPE,in);
}

public DigestAlgorithmIdentifier(ASN1EncodingRule encodingRule,Input in) throws IOException
{
    super(DIGEST_ALGORITHM_IDENTIFIER_TYPE,encodingRule,in);
}

@Override
protected DigestAlgorithmIdentifier copyImpl(AlgorithmIdentifier proxy)
{
    return new DigestAlgorithmIdentifier(proxy);
}

public AlgorithmIdentifier getAlgorithmIdentifier()
{
    return proxy;
}

public void setAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier)
{
    // The inherited modifiability check runs before the proxy is replaced.
    canModify();
    this.proxy = algorithmIdentifier;
}

@Override
protected String getTName()
{
    return T_NAME;
}

private static class MyType extends AbstractMyType<DigestAlgorithmIdentifier,AlgorithmIdentifier>
{

    MyType()
    {
        this(T_NAME);
    }

    MyType(String name)
    {
        // The structure comes from AlgorithmIdentifier.createType, so only the name differs from a
        // plain AlgorithmIdentifier type.
        super(DigestAlgorithmIdentifier.class,AlgorithmIdentifier.createType(name));
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<DigestAlgorithmIdentifier,AlgorithmIdentifier>,DigestAlgorithmIdentifier,AlgorithmIdentifier>> getASN1ValueClassImpl()
    {
        return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<DigestAlgorithmIdentifier,AlgorithmIdentifier>,DigestAlgorithmIdentifier,AlgorithmIdentifier> getASN1ValueImpl()
    {
        return new MyValue(this);
    }

}

private static class MyValue extends AbstractMyValue<MyType,DigestAlgorithmIdentifier,AlgorithmIdentifier>
{

    MyValue(MyType type)
    {
        super(type);
    }

    /**
     * Turns the AlgorithmIdentifier decoded from the input into the Java value.
     */
    @Override
    protected DigestAlgorithmIdentifier build(AlgorithmIdentifier proxy)
    {
        return new DigestAlgorithmIdentifier(proxy);
    }

}

}
