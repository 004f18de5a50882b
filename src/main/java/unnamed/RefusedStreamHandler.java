/*
 * Overrides b so that each ep passed in gets f called with od.REFUSED_STREAM.
 */
package unnamed;

class RefusedStreamHandler extends ro {
    @Override
    public void b(ep stream) {
        stream.f(od.REFUSED_STREAM);
    }
}
