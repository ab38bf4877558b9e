/*
 * Models GeneralSubtrees, a SEQUENCE OF GeneralSubtree, on the same generic sequence-of base class
 * as GeneralNames. The elements array lives in the base class. MyType binds each element to
 * GENERAL_SUBTREE_TYPE, and MyValue rebuilds a GeneralSubtrees from the decoded array. It reports
 * any count below one as out of range, matching SIZE (1..MAX).
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class GeneralSubtrees
        extends AbstractSeqOfObject<GeneralSubtrees, GeneralSubtree> {

    private static final String T_NAME = "GeneralSubtrees";

    public static final ASN1Type<GeneralSubtrees> GENERAL_SUBTREES_TYPE =
            new MyType();

    /**
     * Gives a descriptor with the same element type under another name.
     */
    public static ASN1Type<GeneralSubtrees> createType(String name) {
        return new MyType(name);
    }

    public GeneralSubtrees() {
        super(GENERAL_SUBTREES_TYPE);
    }

    public GeneralSubtrees(List<GeneralSubtree> subtree) {
        super(GENERAL_SUBTREES_TYPE, subtree);
    }


    public GeneralSubtrees(GeneralSubtree[] subtree) {
        super(GENERAL_SUBTREES_TYPE, subtree);
    }


    public GeneralSubtrees(Input in) throws IOException {
        super(GENERAL_SUBTREES_TYPE, in);
    }

    public GeneralSubtrees(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(GENERAL_SUBTREES_TYPE, encodingRule, in);
    }

    @Override
    protected GeneralSubtrees copyImpl(GeneralSubtree[] elements) {
        return new GeneralSubtrees(elements);
    }

    public GeneralSubtree[] getSubTrees() {
        return getClonedElements();
    }

    /**
     * Stores the caller's array reference itself, once canModify() has run its check.
     */
    public void setSubTrees(GeneralSubtree[] subtrees) {
        canModify();
        this.elements = subtrees;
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
            for (GeneralSubtree subtree : elements) {
                sb.append("\n\t").append(subtree);
            }
        }
        return sb.toString();
    }

    private static class MyType
            extends AbstractMyType<GeneralSubtrees, GeneralSubtree> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(GeneralSubtrees.class, name,
                    GeneralSubtree.GENERAL_SUBTREE_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<GeneralSubtrees,
                GeneralSubtree>, GeneralSubtrees, GeneralSubtree>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<GeneralSubtrees, GeneralSubtree>,
                GeneralSubtrees, GeneralSubtree> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType,
            GeneralSubtrees, GeneralSubtree> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            return size >= 1;
        }

        @Override
        protected GeneralSubtrees build(GeneralSubtree[] v) throws IOException {
            return new GeneralSubtrees(v);
        }
    }
}
