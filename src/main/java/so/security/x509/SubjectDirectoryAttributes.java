/*
 * Represents the subject directory attributes certificate extension as an ASN.1 SEQUENCE OF
 * Attribute, with AbstractSeqOfObject holding, encoding and decoding the list. Every constructor
 * hands the one shared type descriptor to the superclass. That descriptor's MyType names
 * Attribute.ATTRIBUTE_TYPE as the element type. MyValue limits the element count and turns a
 * decoded Attribute array back into an instance through the array constructor, which copyImpl uses
 * too.
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * Subject 目录属性，用来扩展证书的。
 */

public class SubjectDirectoryAttributes extends AbstractSeqOfObject<SubjectDirectoryAttributes, Attribute> {
    private static final String T_NAME = "SubjectDirectoryAttributes";
    /**
     * This single descriptor is shared by every instance and passed to each constructor below. It
     * is built by MyType with T_NAME as its name.
     */
    public static final ASN1Type<SubjectDirectoryAttributes> SUBJECT_ALT_NAME_TYPE = new MyType();

    public SubjectDirectoryAttributes() {
        super(SUBJECT_ALT_NAME_TYPE);
    }

    public SubjectDirectoryAttributes(List<Attribute> attributes) {
        super(SUBJECT_ALT_NAME_TYPE, attributes);
    }

    public SubjectDirectoryAttributes(Attribute[] attributes) {
        super(SUBJECT_ALT_NAME_TYPE, attributes);
    }

    public SubjectDirectoryAttributes(Input in) throws IOException {
        super(SUBJECT_ALT_NAME_TYPE, in);
    }

    public SubjectDirectoryAttributes(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SUBJECT_ALT_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected SubjectDirectoryAttributes copyImpl(Attribute[] elements) {
        return new SubjectDirectoryAttributes(elements);
    }

    public Attribute[] getAttributes() {
        return getClonedElements();
    }

    public void setAttributes(Attribute[] attributes) {
        canModify();
        // The caller's array is stored as given, not copied, once canModify has run its check, so
        // later writes into that array show up in this object's elements.
        this.elements = attributes;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n");
        // A null element array prints only the header line and the closing bracket. With two
        // attributes, the output is the header line, two tab-indented lines and then the closing
        // bracket.
        if (elements != null) {
            for (Attribute a : elements) {
                sb.append("\t").append(a).append("\n");
            }
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<SubjectDirectoryAttributes, Attribute> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(SubjectDirectoryAttributes.class, name, Attribute.ATTRIBUTE_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SubjectDirectoryAttributes, Attribute>, SubjectDirectoryAttributes, Attribute>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SubjectDirectoryAttributes, Attribute>, SubjectDirectoryAttributes, Attribute> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SubjectDirectoryAttributes, Attribute> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            // This returns false for an empty sequence, so only sizes of one or more count as in
            // range.
            return size >= 1;
        }

        @Override
        protected SubjectDirectoryAttributes build(Attribute[] v) throws IOException {
            return new SubjectDirectoryAttributes(v);
        }
    }

}
