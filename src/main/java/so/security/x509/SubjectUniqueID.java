/*
 * Represents a certificate's subject unique identifier as a proxy over one UniqueIdentifier,
 * leaving storage and encoding to AbstractProxyObject. The descriptor from MyType takes its type
 * from UniqueIdentifier.createType under this class's name. MyValue.build and copyImpl both wrap a
 * UniqueIdentifier in a new instance through the one-argument constructor.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * Subject 唯一标识符
 * subjectUniqueID UniqueIdentifier
 */

public class SubjectUniqueID extends AbstractProxyObject<SubjectUniqueID, UniqueIdentifier> {

    private static final String T_NAME = "SubjectUniqueID";
    public static final ASN1Type<SubjectUniqueID> SUBJECT_UNIQUE_ID_TYPE = new MyType();

    public SubjectUniqueID() {
        super(SUBJECT_UNIQUE_ID_TYPE);
    }

    public SubjectUniqueID(UniqueIdentifier uid) {
        super(SUBJECT_UNIQUE_ID_TYPE, uid);
    }

    public SubjectUniqueID(Input in) throws IOException {
        super(SUBJECT_UNIQUE_ID_TYPE, in);
    }

    public SubjectUniqueID(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SUBJECT_UNIQUE_ID_TYPE, encodingRule, in);
    }

    @Override
    protected SubjectUniqueID copyImpl(UniqueIdentifier proxy) {
        return new SubjectUniqueID(proxy);
    }

    public void setId(UniqueIdentifier uid) {
        canModify();
        // The canModify check runs before the proxied identifier is swapped. The new reference is
        // stored without copying.
        this.proxy = uid;
    }

    public UniqueIdentifier getId() {
        // The held UniqueIdentifier is returned as is, not copied.
        return proxy;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        // A null proxy prints as the word null. The output is then SubjectUniqueID: followed by a
        // newline, a tab and null.
        return "SubjectUniqueID: \n\t" + proxy;
    }

    private static class MyType extends AbstractMyType<SubjectUniqueID, UniqueIdentifier> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Unlike the sequence types beside it, this descriptor gets no component list. Its
            // whole encoding comes from UniqueIdentifier.createType(name).
            super(SubjectUniqueID.class,
                    UniqueIdentifier.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SubjectUniqueID, UniqueIdentifier>, SubjectUniqueID, UniqueIdentifier>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SubjectUniqueID, UniqueIdentifier>, SubjectUniqueID, UniqueIdentifier> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SubjectUniqueID, UniqueIdentifier> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected SubjectUniqueID build(UniqueIdentifier proxy) {
            return new SubjectUniqueID(proxy);
        }
    }

}
