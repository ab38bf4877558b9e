/*
 * Models GeneralNames, a SEQUENCE OF GeneralName, by extending the generic sequence-of base class.
 * The elements are held in the base class's elements array. MyType ties each element to
 * GENERAL_NAME_TYPE, and MyValue rebuilds a GeneralNames from the decoded array. It reports a
 * count below one as out of range, matching SIZE (1..MAX).
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class GeneralNames extends
        AbstractSeqOfObject<GeneralNames, GeneralName> {

    /**
     * Name given to the shared type descriptor and returned by getTName.
     */
    private static final String T_NAME = "GeneralNames";

    public static final ASN1Type<GeneralNames> GENERAL_NAMES_TYPE =
            new MyType();

    /**
     * Gives a descriptor with the same element type under another name, for use where a field
     * needs its own type name.
     */
    public static ASN1Type<GeneralNames> createType(String name) {
        return new MyType(name);
    }

    public GeneralNames() {
        super(GENERAL_NAMES_TYPE);
    }

    public GeneralNames(List<GeneralName> names) {
        super(GENERAL_NAMES_TYPE, names);
    }

    public GeneralNames(GeneralName[] names) {
        super(GENERAL_NAMES_TYPE, names);
    }

    public GeneralNames(Input in) throws IOException {
        super(GENERAL_NAMES_TYPE, in);
    }

    public GeneralNames(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(GENERAL_NAMES_TYPE, encodingRule, in);
    }

    @Override
    protected GeneralNames copyImpl(GeneralName[] elements) {
        return new GeneralNames(elements);
    }

    public GeneralName[] getNames() {
        return getClonedElements();
    }

    /**
     * Stores the given array reference itself, after canModify() has run its check.
     */
    public void setNames(GeneralName[] names) {
        canModify();
        this.elements = names;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME);
        if (elements != null) {
            for (GeneralName name : elements) {
                sb.append("\n\t").append(name);
            }
        }
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<GeneralNames,
            GeneralName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(GeneralNames.class, name, GeneralName.GENERAL_NAME_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<GeneralNames,
                GeneralName>, GeneralNames, GeneralName>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<GeneralNames, GeneralName>,
                GeneralNames, GeneralName> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, GeneralNames,
            GeneralName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            return size >= 1;
        }

        @Override
        protected GeneralNames build(GeneralName[] v) throws IOException {
            return new GeneralNames(v);
        }
    }
}
