/*
 * Declares three fixed 8-byte arrays as interface constants, which BaseVerifier and every subclass
 * of it inherit by implementing this interface.
 */
package office.crypt;

interface AgileConstants {
    byte keyBlockKey[] =
            {
                    0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6
            };
    byte hashInputBlockKey[] =
            {
                    (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79
            };
    byte hashValueBlockKey[] =
            {
                    (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e
            };
}
