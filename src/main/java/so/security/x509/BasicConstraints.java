/*
 * Represents an ASN.1 SEQUENCE with a BOOLEAN cA component defaulting to false and an optional
 * INTEGER pathLenConstraint. MyType declares the two components, and MyValue moves them in and
 * out. getValues hands both fields over in order, and decodeValue reads them back by index, either
 * updating a given instance or creating one. Setters call canModify before changing a field.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BooleanType;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.SequenceType;

public class BasicConstraints extends AbstractSeqObject<BasicConstraints> {
    private static final String T_NAME = "BasicConstraints";

    /**
     * This is a primitive, so it is never null; false matches the declared default.
     */
    private boolean cA;
    /**
     * A null value means the optional path length component is absent.
     */
    private Integer pathLenConstraint;

    public BasicConstraints() {
        super(BASIC_CONSTRAINTS_TYPE);
        // Set explicitly so the no-argument instance matches the declared DEFAULT false.
        cA = false;
    }

    public BasicConstraints(boolean cA, Integer pathLenConstraint) {
        super(BASIC_CONSTRAINTS_TYPE);
        this.cA = cA;
        this.pathLenConstraint = pathLenConstraint;
    }

    public BasicConstraints(Input in) throws IOException {
        super(BASIC_CONSTRAINTS_TYPE, in);
    }

    public BasicConstraints(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(BASIC_CONSTRAINTS_TYPE, encodingRule, in);
    }

    /**
     * Both fields are a primitive and an immutable Integer, so they are passed straight to the new
     * instance.
     */
    @Override
    public BasicConstraints copy() throws IOException {
        return new BasicConstraints(cA, pathLenConstraint);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("cA", cA);
        visitor.element("pathLenConstraint", pathLenConstraint);
    }

    public boolean isCA() {
        return cA;
    }

    public void setCA(boolean cA) {
        canModify();
        this.cA = cA;
    }

    public Integer getPathLenConstraint() {
        return pathLenConstraint;
    }

    public void setPathLenConstraint(Integer pathLenConstraint) {
        canModify();
        this.pathLenConstraint = pathLenConstraint;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example, cA true with a path length of 0 prints "BasicConstraints [ cA = true ,
        // pathLenConstraint = 0]"; with no path length, only cA is shown.
        sb.append(T_NAME).append(" [ cA = ").append(cA);
        if (pathLenConstraint != null) {
            sb.append(" , pathLenConstraint = ").append(pathLenConstraint);
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<BasicConstraints> {

        MyType() {
            this(T_NAME);
        }

        /**
         * The def component carries false as its default, and opt lets the integer be omitted.
         * Their order gives the indexes 0 and 1 used in decodeValue.
         */
        MyType(String name) {
            super(BasicConstraints.class, name,
                    AbstractComponentsASN1Type.def("cA", BooleanType.BOOLEAN_TYPE, false),
                    AbstractComponentsASN1Type.opt("pathLenConstraint", IntegerType.INT_TYPE)
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<BasicConstraints>, BasicConstraints>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<BasicConstraints>, BasicConstraints> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, BasicConstraints> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, BasicConstraints value) throws IOException {
            // The boolean is boxed into the array; the array order must match the component order
            // declared in MyType.
            return new Object[] {value.cA, value.pathLenConstraint};
        }

        @Override
        protected BasicConstraints decodeValue(ASN1EncodingRule encodingRule, BasicConstraints value,
                                               SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // The false flag matches the def (not opt) component; the result is unboxed into a
            // primitive boolean.
            boolean cA = seqType.get(Boolean.class, 0, false, it);
            Integer pathLenConstraint = seqType.get(Integer.class, 1, true, it);
            // Reusing a given instance routes both values through the setters and their canModify
            // check.
            if (value != null) {
                value.setCA(cA);
                value.setPathLenConstraint(pathLenConstraint);
            } else {
                value = new BasicConstraints(cA, pathLenConstraint);
            }
            return value;
        }
    }

    public static final ASN1Type<BasicConstraints> BASIC_CONSTRAINTS_TYPE = new MyType();
}
