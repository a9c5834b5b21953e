/*
 * Converts decoded numbers and raw bytes to BigDecimal, optionally forcing a fixed scale. Every
 * from/convert method except bytesToBigDecimal passes its result through applyScale, which changes
 * nothing unless the scale-taking constructor was used.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public final class DecimalConverter extends StringNumberConverter {

    private int scale;

    private boolean scaleSet;

    public DecimalConverter(ConverterSource cnv) {
        super(cnv);
    }

    public DecimalConverter(ConverterContext ctx, int scale) {
        super(ctx);
        this.scale = scale;
        this.scaleSet = true;
    }

    /**
     * Tries an exact rescale first, because setScale throws ArithmeticException when digits would
     * be dropped; only then does it round half-up, so with scale 2, 1.5 becomes 1.50 and 1.005
     * becomes 1.01.
     */
    private BigDecimal applyScale(BigDecimal b) {
        if (scaleSet) {
            try {
                b = b.setScale(scale);
            }
            catch (ArithmeticException e) {
                b = b.setScale(scale, BigDecimal.ROUND_HALF_UP);
            }
        }
        return b;
    }

    @Override
    public final String getJavaClassName() {
        return BigDecimal.class.getName();
    }

    /**
     * Reads len bytes as an unsigned big-endian integer: the leading zero byte keeps BigInteger
     * from treating a set top bit as a sign, so a single 0xFF byte yields 255 rather than -1. The
     * result has scale 0, and applyScale is not applied.
     */
    @Override
    public final Object bytesToBigDecimal(byte[] buffer, int pos, int len) {
        // prepare buffer
        BigInteger integer = new BigInteger(
            ByteBuffer.allocate(len +1)
                .put((byte)0)
                .put(buffer, pos, len)
                .array()
        );
        return new BigDecimal(integer);
    }

    @Override
    public final Object fromDecimal(BigDecimal b) {
        return applyScale(b);
    }

    /**
     * BigDecimal.valueOf goes through the double's canonical decimal string, so 0.1 stays 0.1
     * instead of its full binary expansion.
     */
    @Override
    public final Object fromDouble(double x) {
        return applyScale(BigDecimal.valueOf(x));
    }

    @Override
    public final Object fromBigInteger(BigInteger i) {
        return applyScale(new BigDecimal(i));
    }

    @Override
    public final Object convertLong(long x) {
        return applyScale(BigDecimal.valueOf(x));
    }

}
