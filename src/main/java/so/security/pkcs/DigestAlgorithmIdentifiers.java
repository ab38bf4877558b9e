/*
 * Holds a SET OF DigestAlgorithmIdentifier elements in an inherited elements array and maps it to
 * ASN.1 through two nested classes. MyType names the set and gives DigestAlgorithmIdentifier's
 * shared type as the element type, and MyValue accepts any element count and builds the Java value
 * from the decoded array. Elements can be supplied as a list or an array or decoded from an Input.
 * They can be read back as a cloned array or replaced with setElements after the inherited
 * modifiability check.
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetOfObject;

/**
 * A SET OF digest algorithm identifiers, which may be empty.
 */
public class DigestAlgorithmIdentifiers extends AbstractSetOfObject<DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier>
{

private static final String T_NAME = "DigestAlgorithmIdentifiers";
public static final ASN1Type<DigestAlgorithmIdentifiers> DIGEST_ALGORITHM_IDENTIFIERS_TYPE = new MyType();

public DigestAlgorithmIdentifiers()
{
    super(DIGEST_ALGORITHM_IDENTIFIERS_TYPE);
}

public DigestAlgorithmIdentifiers(List<DigestAlgorithmIdentifier> attributes)
{
    super(DIGEST_ALGORITHM_IDENTIFIERS_TYPE,attributes);
}

public DigestAlgorithmIdentifiers(DigestAlgorithmIdentifier[] attributes) {
    super(DIGEST_ALGORITHM_IDENTIFIERS_TYPE,attributes);
}

public DigestAlgorithmIdentifiers(Input in) throws IOException {
    super(DIGEST_ALGORITHM_IDENTIFIERS_TYPE,in);
}

public DigestAlgorithmIdentifiers(ASN1EncodingRule encodingRule,Input in) throws IOException {
    super(DIGEST_ALGORITHM_IDENTIFIERS_TYPE,encodingRule,in);
}

@Override
protected DigestAlgorithmIdentifiers copyImpl(DigestAlgorithmIdentifier[] elements) {
    return new DigestAlgorithmIdentifiers(elements);
}

/**
 * Returns the inherited getClonedElements result rather than the elements field itself.
 */
public DigestAlgorithmIdentifier[] getDigestAlgorithmIdentifier() {
    return getClonedElements();
}

public void setElements(DigestAlgorithmIdentifier[] attributes) {
    // Runs the inherited modifiability check before the element array is replaced.
    canModify();
    this.elements = attributes;
}

@Override
protected String getTName() {
    return T_NAME;
}

@Override
public String toString() {
    // Arrays.toString prints the elements in array order using each one's toString, or the word
    // null when no array is set.
    return T_NAME+": \n\t"+Arrays.toString(elements);
}

private static class MyType extends AbstractMyType<DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier>
{

    MyType()
    {
        this(T_NAME);
    }

    MyType(String name)
    {
        // Uses the given name for the set type and DigestAlgorithmIdentifier's shared type for
        // each element.
        super(DigestAlgorithmIdentifiers.class,name,DigestAlgorithmIdentifier.DIGEST_ALGORITHM_IDENTIFIER_TYPE);
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier>,DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier>> getASN1ValueClassImpl()
    {
        return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier>,DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier> getASN1ValueImpl()
    {
        return new MyValue(this);
    }

}

private static class MyValue extends AbstractMyValue<MyType,DigestAlgorithmIdentifiers,DigestAlgorithmIdentifier>
{

    MyValue(MyType type)
    {
        super(type);
    }

    @Override
    protected boolean checkRange(int size)
    {
        // A plain SET OF with no minimum: an empty set is accepted too.
        return true;
    }

    /**
     * Receives the decoded element array and wraps it in a new set.
     */
    @Override
    protected DigestAlgorithmIdentifiers build(DigestAlgorithmIdentifier[] v) throws IOException
    {
        return new DigestAlgorithmIdentifiers(v);
    }

}

}
