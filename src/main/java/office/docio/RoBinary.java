package office.docio;

import com.tf.base.DebugLog;
import com.tf.common.util.algo.MD4Provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Random;

/**
 * <code>read-only</code> 바이너리 데이터 객체
 * 
 * 
 */
public abstract class RoBinary {

    /** 기본 바이너리를 사용하지 않음 */
    public static final int DEFAULT_ROBINARY_NONE = 0;
    /** 바이트 배열 방식으로 기본 바이너리 설정 */
    public static final int DEFAULT_ROBINARY_BYTEARRAY = 1;

    /** 파일 방식으로 기본 바이너리 설정 */
    public static final int DEFAULT_ROBINARY_FILE = 2;

    /**
     * 약한 비교용 검사 지점 수 (현재 사용되지 않음).
     */
    private static final int EQ_CHECK_POINT_COUNT = 10;

    // for md4 digest
    static {
        // Registers the provider once, when the class loads, so that
        // MessageDigest.getInstance("MD4") in constructMD4 can find the algorithm.
        Security.addProvider(new MD4Provider());
    }

    /**
     * 기본 바이너리 타입.
     */
    private static int defaultRoBinaryType = RoBinary.DEFAULT_ROBINARY_NONE;

    protected RoBinary() {
    }

    /**
     * 다른 stream 의 내용을 지정된 location 에 복사하기
     * 
     * @param stream
     *            복사할 stream
     * @param file
     *            복사될 file
     * @param size
     *            읽을 size
     * @return RoBinary
     */
    public static RoBinary copyFrom(InputStream stream, File file, int size) {
        // create the parent directories if needed
        File parentDir = file.getParentFile();
        // A failed mkdirs is only logged. The FileOutputStream below then fails, and that surfaces
        // as a RuntimeException.
        if (!parentDir.exists() && parentDir.mkdirs() == false) {
            DebugLog.log("Directory creation failed : " + parentDir);
            Thread.dumpStack();
            // it will go through the exception below.
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // A negative size copies the stream to its end. Otherwise at most size bytes are
            // copied.
            if (size < 0) {
                IoUtils.copyStream(stream, fos);
            } else {
                IoUtils.copyStreamLimited(stream, fos, size);
            }

            // Closed before the FileBinary is built so that the file holds every written byte.
            fos.close();
            // we can instantiate the result
            RoBinary result = createFileRoBinary(file);
            if (DebugLog.isEnabled())
                DebugLog.log("[RoBinary.copyFrom] created : " + file.getAbsolutePath());

            return result;
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            // Every failure is rethrown unchecked, so callers need not declare IOException.
            throw new RuntimeException(e);
        }
    }

    /**
     * stream 으로부터 cache 이름을 통해서 resource 를 복사해서 RoBinary 로 반환한다. 이미 존재한다면 그것을 가져다가 RoBinary
     * 로 만들어서 리턴한다.
     * 
     * @param stream
     *            복사할 stream
     * @param cacheId
     *            캐시 아이디
     * @param session
     *            세션
     * @return RoBinary
     */
    public static RoBinary copyFrom(InputStream stream, String cacheId, DocumentSession session) {
        if (cacheId == null)
            throw new IllegalArgumentException("cacheId can not be null");

        // The cache id is appended to getStaticDir by plain string concatenation, with no
        // separator added.
        String filePath = session.getStaticDir() + cacheId;
        File file = new File(filePath);

        RoBinary result;
        boolean alreadyExist = session.hasStaticFile(cacheId);

        if (DebugLog.isEnabled()) {
            DebugLog.log("RoBinary.copyFrom(InputStream," + cacheId + ", DocumentSession)", "Cache complete ? " + alreadyExist);
        }

        // A cached file is reused as it is and the stream is not read, so the caller still owns
        // closing it.
        if (alreadyExist == true) {
            result = createFileRoBinary(file);
        } else {
            // copyFrom throws on failure, so the info file is created only after the copy has
            // finished.
            result = copyFrom(stream, file, -1);

            if (alreadyExist == false)
                session.createInfoFile(cacheId);
        }
        return result;
    }

    /**
     * stream 으로부터 cache 이름을 통해서 resource 를 복사해서 RoBinary 로 반환한다. Session 에 주어진 이름으로 복사한
     * 이후 이 파일을 바이너리 데이터로 가지고 있는 <code>RoBinary</code> 객체를 만들어서 리턴한다.
     * 
     * @param stream
     *            복사할 stream 원천
     * @param session
     *            바이너리가 저장될 세션
     * @param cacheName
     *            바이너리가 저장될 캐시 파일 이름
     * @return RoBinary
     */
    public static RoBinary copyFrom(InputStream stream, DocumentSession session, String cacheName) {
        if (session == null)
            throw new IllegalArgumentException("session can not be null");

        // The target file comes from session.getTempFile. createRoBinary passes a null name here.
        return copyFrom(stream, session.getTempFile(cacheName), -1);
    }

    /**
     * byte 배열로 부터 <code>ByteArrayBinary</code> 객체 만들기
     * 
     * @param bytes
     *            바이너리 내용
     * @return ByteArrayBinary
     */
    public static ByteArrayBinary createByteArrayBinary(byte[] bytes) {
        return new ByteArrayBinary(bytes);
    }

    /**
     * <code>File</code>로 부터 <code>FileBinary</code> 객체 만들기
     * 
     * @param file
     *            바이너리 소스
     * @return FileBinary
     */
    public static FileBinary createFileRoBinary(final File file) {
        return new FileBinary(file);
    }

    /**
     * 파일 path로 부터 <code>FileBinary</code> 객체 만들기
     * 
     * @param path
     *            파일 경로
     * @return FileBinary
     */
    public static FileBinary createFileRoBinary(final String path) {
        return createFileRoBinary(new File(path));
    }

    /**
     * <b>note:</b> 굳이 관리할 필요가 없는 바이너리의 경우는 File 을 이용한다.
     * 
     * @param session
     *            세션
     * @param file
     *            파일
     * @return RoBinary
     */
    public static RoBinary createRoBinary(final DocumentSession session, final File file) {
        RoBinary binary = null;

        if (getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // In byte-array mode the whole file is loaded into memory. On IOException the
                // result stays null and null is returned.
                binary = createRoBinary(session, inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else { // file
            // In file mode the given file is wrapped without copying, and the session is not used.
            binary = createFileRoBinary(file);
        }

        return binary;
    }

    /**
     * stream 으로 부터 <code>RoBinary</code> 객체를 만들 때 <code>ByteArrayBinary</code>
     * 이냐 <code>FileBinary</code> 냐는 RoBinary의 정책에 따름
     * 
     * @param session
     *            세션
     * @param stream
     *            원천 바이너리 소스
     * @return RoBinary
     */
    public static RoBinary createRoBinary(DocumentSession session, InputStream stream) {
        RoBinary binary = null;
        if (getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                IoUtils.copyStream(stream, baos);
                // The whole stream is buffered in memory. An IOException is rethrown unchecked.
                binary = createByteArrayBinary(baos.toByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else { // file
            // The stream is copied into a session temp file and is not closed here.
            binary = RoBinary.copyFrom(stream, session, null);
        }
        return binary;
    }

    /**
     * Session 을 이용하고, 바이너리 내용은 byte 데이터를 이용하려고 할 때
     * 
     * @param session
     *            세션
     * @param bytes
     *            바이너리 내용(byte 데이터)
     * @return RoBinary
     */
    public static RoBinary createRoBinary(DocumentSession session, byte[] bytes) {
        RoBinary result = null;

        if (getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
            result = createByteArrayBinary(bytes);
        } else {
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(bytes);
                // Only reached in file mode, so the bytes are written to a session temp file.
                result = createRoBinary(session, inputStream);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return result;
    }

    /**
     * RoBinary 기본 바이너리 타입을 추출한다.
     * 
     * @return 기본 바이너리 타입
     */
    public static int getDefaultRoBinaryType() {
        // Fixes the type lazily under the class lock, and it never changes after the first call.
        // Only the system property tfo.use.memory equal to "true", in any case, selects byte
        // arrays. An absent or other value selects files.
        synchronized (RoBinary.class) {
            if (RoBinary.defaultRoBinaryType == DEFAULT_ROBINARY_NONE) {
                if ((System.getProperty("tfo.use.memory") != null) && (System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE"))) {
                    RoBinary.defaultRoBinaryType = DEFAULT_ROBINARY_BYTEARRAY;
                } else {
                    RoBinary.defaultRoBinaryType = DEFAULT_ROBINARY_FILE;
                }
            }
        }

        return RoBinary.defaultRoBinaryType;
    }

    /** Source 경로명. */
    private String sourceUri = null;

    /** md4 체크섬 값. */
    private byte[] md4 = null;

    /**
     * 소모된 시스템 리소스를 자유롭게 해준다.
     */
    public abstract void close();

    /**
     * 체크섬 생성하기. (md4)
     */
    public byte[] constructMD4() {

        DigestInputStream in = null;
        try {
            try {
                in = new DigestInputStream(createInputStream(), MessageDigest.getInstance("MD4"));
                byte[] buffer = new byte[1024];
                // The data read is discarded. Each read only feeds the digest.
                while (in.read(buffer, 0, buffer.length) != -1)
                    ;

                return in.getMessageDigest().digest();

            } catch (IOException e) {
                throw new RuntimeException("call Security.addProvider(new MD4Provider()) first", e);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("call Security.addProvider(new MD4Provider()) first", e);
            }

        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 전체 바디를 byte[]로
     * 
     * @return byte[]
     * @see #copyToBytes(int, int)
     */
    public byte[] copyToBytes() {
        return copyToBytes(0, getSize());
    }

    /**
     * length 길이만큼의 byte[]로 copy한다. (copy이기 때문에 성능에 주의)
     * 
     * @param offset
     *            시작 위치
     * @param length
     *            길이
     * @return byte[]
     */
    public abstract byte[] copyToBytes(int offset, int length);

    /**
     * 새로운 <code>InputStream</code> 을 만든다.
     * 
     * @return 내용을 읽을 InputStream
     */
    public abstract InputStream createInputStream();

    /**
     * params를 비교한다
     * 
     * @param object
     *            비교할 객체
     * @return 동일 여부
     */
    @Override
    public boolean equals(Object object) {
        // Sizes must match first. Then bytes are compared one by one through get, so the cost is
        // one get call per byte.
        boolean result = false;
        if (object != null && object instanceof RoBinary) {
            RoBinary ro = (RoBinary) object;
            int size = getSize();
            if (size == ro.getSize()) {
                result = true;
                for (int i = 0; i < size; i++) {
                    if (get(i) != ro.get(i)) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * params를 비교한다. 다 비교하지 않고 일부분만 비교한다
     * 
     * @param ro
     *            비교할 객체
     * @return 동일 여부
     */
    public boolean equalsWeakly(RoBinary ro) {
        boolean result = false;
        if (ro != null) {
            int size = getSize();
            if (size == ro.getSize()) {
                result = true;
                Random r = new Random();
                // Samples about sqrt(size) bytes, one random index in each of segmentSize segments
                // of segmentSize bytes. For size 100 that is one index in each of [0,10), [10,20)
                // ... [90,100). For size 110, bytes 100..109 are never checked. Size 0 skips the
                // loop and returns true. Since the positions are random, true does not prove
                // equality.
                int segmentSize = (int) Math.sqrt(size);
                for (int i = 0; i < segmentSize; i++) {
                    int p = (i * segmentSize) + r.nextInt(segmentSize);
                    if (size < p)
                        p = size - 1;

                    if (get(p) != ro.get(p)) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 내용 중 idx의 1byte를 추출한다.
     * 
     * @param idx
     *            index
     * @return 1 byte
     */
    public abstract byte get(int idx);

    /**
     * 전체 바디를 byte[]로
     * 
     * @return byte[]
     */
    public abstract byte[] getBytes();

    /**
     * 체크섬 값
     * 
     * @param create
     *            체크섬 생성 여부. true 면 생성함. false 면 생성하지 않고 기존 값 반환
     * @return 체크섬 값.
     */
    public byte[] getMd4(boolean create) {
        // The checksum is computed once and cached. With create false, this returns null until it
        // has been computed or set.
        if (create && md4 == null) {
            setMd4(constructMD4());
        }

        return md4;
    }

    /**
     * Binary를 구성하는 바이트수를 추출한다.
     * 
     * @return 바이트수
     */
    public abstract int getSize();

    /**
     * Source URI
     * 
     * @return Source URI
     */
    public final String getSourceUri() {
        return sourceUri;
    }

    /**
     * 체크섬 값 설정
     * 
     * @param md4
     *            체크섬 값
     */
    public void setMd4(byte[] md4) {
        this.md4 = md4;
    }

    /**
     * Source URI 설정
     * 
     * @param sourceUri
     *            URI
     */
    public final void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    /**
     * 이 객체가 점유한 바이너리 데이터를 OutputStream 으로 복사한다.
     * 
     * @param os
     *            바이너리가 복사될 OutputStream
     * @throws IOException
     * 
     */
    public abstract void writeTo(OutputStream os) throws IOException;
}
