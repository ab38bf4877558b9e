/*
 * Represents the subject information access extension as an ASN.1 SEQUENCE OF AccessDescription,
 * leaving storage, encoding and decoding of the elements to AbstractSeqOfObject. The static
 * descriptor built by MyType ties the sequence to AccessDescription.ACCESS_DESCRIPTION_TYPE.
 * MyValue checks the element count and rebuilds an instance from the decoded elements. copyImpl
 * and MyValue.build both go through the array constructor.
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * 主体访问信息语法，用来扩展证书的。
 */

public class SubjectInfoAccessSyntax extends AbstractSeqOfObject<SubjectInfoAccessSyntax, AccessDescription> {
    private static final String T_NAME = "SubjectInfoAccessSyntax";
    /**
     * This descriptor is shared by every instance. T_NAME is a compile-time constant, so it
     * already has its value when MyType() reads it during this static initialiser.
     */
    public static final ASN1Type<SubjectInfoAccessSyntax> SUBJECT_INFO_ACCESS_SYNTAX_TYPE = new MyType();

    public SubjectInfoAccessSyntax() {
        super(SUBJECT_INFO_ACCESS_SYNTAX_TYPE);
    }

    public SubjectInfoAccessSyntax(List<AccessDescription> accessDescriptions) {
        super(SUBJECT_INFO_ACCESS_SYNTAX_TYPE, accessDescriptions);
    }

    public SubjectInfoAccessSyntax(AccessDescription[] accessDescriptions) {
        super(SUBJECT_INFO_ACCESS_SYNTAX_TYPE, accessDescriptions);
    }

    public SubjectInfoAccessSyntax(Input in) throws IOException {
        super(SUBJECT_INFO_ACCESS_SYNTAX_TYPE, in);
    }

    public SubjectInfoAccessSyntax(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SUBJECT_INFO_ACCESS_SYNTAX_TYPE, encodingRule, in);
    }

    @Override
    protected SubjectInfoAccessSyntax copyImpl(AccessDescription[] elements) {
        return new SubjectInfoAccessSyntax(elements);
    }

    public AccessDescription[] getAccessDescription() {
        // The getter hands back the result of getClonedElements, whereas the setter below keeps
        // the caller's array itself.
        return getClonedElements();
    }

    public void setAccessDescription(AccessDescription[] accessDescriptions) {
        // canModify runs before the field is replaced, so its check comes first. The new array
        // reference is kept without a copy.
        canModify();
        this.elements = accessDescriptions;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<SubjectInfoAccessSyntax, AccessDescription> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(SubjectInfoAccessSyntax.class, name, AccessDescription.ACCESS_DESCRIPTION_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SubjectInfoAccessSyntax, AccessDescription>, SubjectInfoAccessSyntax, AccessDescription>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SubjectInfoAccessSyntax, AccessDescription>, SubjectInfoAccessSyntax, AccessDescription> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SubjectInfoAccessSyntax, AccessDescription> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            // Zero access descriptions give false; any count from one upward is in range.
            return size >= 1;
        }

        @Override
        protected SubjectInfoAccessSyntax build(AccessDescription[] v) throws IOException {
            return new SubjectInfoAccessSyntax(v);
        }
    }

}
