/*
 * Wraps an LCDUI Graphics so that drawing calls multiply coordinates and sizes by the shared
 * static scale, and the translation getters divide by it, which lets callers work in logical
 * units. The second role is pollServer. While running is true, it sleeps, opens a socket and sends
 * a handshake line until the reply matches the expected text. After that it reads a message block
 * into Inbox.messages, notice lines into messages and record lines into RecordTable. The static
 * initializer must fill the constants table before scale, drawArc or pollServer read it.
 */
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 缩放图形处理器
 * 
 * 按统一的缩放因子绘制图形，并提供与服务器通信的轮询循环：
 * - 认证：发送握手并校验服务器响应
 * - 数据同步：读取消息、通知和记录数据
 */
public final class ScaledGraphics {
    /** 图形上下文用于渲染 */
    public Graphics graphics;
    
    /** 缩放因子，用于高分辨率适配 */
    public static int scale;
    
    /** 运行状态标志,控制连接循环 */
    public static boolean running;
    
    /** 认证成功标志,表示已通过服务器验证 */
    public static boolean authenticated;
    
    /** 消息队列,存储从服务器接收的消息 */
    public static MessageList messages;
    
    /** 握手请求已发送标志 */
    public static boolean helloSent;

    /** 运行时计算的常量表 */
    private static int[] constants;

    static {
        // The table is filled first because the next statement, drawArc and every encoded array in
        // pollServer index into it; a static initializer runs once, when the class is first
        // initialized.
        initConstants();
        // scale is a public static, so the value set here applies to every instance and every
        // static helper at once, and any later assignment elsewhere changes all of them together.
        scale = ScaledGraphics.constants[0];
        // Created at class load so pollServer can append notices without checking for null.
        messages = new MessageList();
    }

	/**
	 * 构造图形处理器
	 * @param graphics 图形上下文
	 */
	public ScaledGraphics(final Graphics graphics) {
        // Only the reference is kept, so drawing goes to whatever state the caller's Graphics has,
        // including its current translation and clip.
        this.graphics = graphics;
    }

    /**
     * Leaves graphics null; a drawing call made before the public field is assigned throws
     * NullPointerException.
     */
    public ScaledGraphics() {}

    /**
     * 绘制缩放图像
     * 
     * 将图像绘制在缩放后的位置，支持高分辨率适配。
     * 
     * @param image 要绘制的图像
     * @param n 目标X坐标
     * @param n2 目标Y坐标
     * @param n3 锚点位置
     */
    public final void drawImage(final Image image, final int n, final int n2, final int n3) {
        // Only the position is multiplied. The image is drawn at its stored pixel size and the
        // anchor passes through, so with scale 2 a call at (10, 5) places the anchor point at
        // device pixel (20, 10).
        this.graphics.drawImage(image, n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3);
    }

    /**
     * 绘制缩放线段
     * 
     * 在缩放后的坐标系绘制线段。
     * 
     * @param n 起点X坐标
     * @param n2 起点Y坐标
     * @param n3 终点X坐标
     * @param n4 终点Y坐标
     */
    public final void drawLine(final int n, final int n2, final int n3, final int n4) {
        // All four endpoints are multiplied, so with scale 3 a line from (1, 1) to (4, 1) runs
        // from device pixel (3, 3) to (12, 3).
        this.graphics.drawLine(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }

    /**
     * 绘制缩放矩形
     * 
     * 绘制适配缩放的矩形轮廓。
     * 
     * @param n 左上角X坐标
     * @param n2 左上角Y坐标
     * @param n3 宽度
     * @param n4 高度
     */
    public final void drawRect(final int n, final int n2, final int n3, final int n4) {
        // The corner and the size are both multiplied, so the outline keeps its logical
        // proportions; with scale 2, a rectangle at (1, 1) sized 4 by 2 becomes one at (2, 2)
        // sized 8 by 4.
        this.graphics.drawRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }

    /**
     * 绘制缩放区域
     * 
     * 从图像中绘制指定区域的缩放内容。
     * 
     * @param image 源图像
     * @param n 源区域X坐标
     * @param n2 源区域Y坐标
     * @param n3 源区域宽度
     * @param n4 源区域高度
     * @param n5 变换类型
     * @param n6 目标X坐标
     * @param n7 目标Y坐标
     * @param n8 锚点位置
     */
    public final void drawRegion(final Image image, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        // The source rectangle is multiplied as well as the destination, so a logical region maps
        // correctly only when the image holds its art at scale times logical size. With scale 2, a
        // 16 by 16 tile at source (16, 0) reads device pixels 32 to 63 across. Transform and
        // anchor pass through unchanged.
        this.graphics.drawRegion(image, n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, n5, n6 * ScaledGraphics.scale, n7 * ScaledGraphics.scale, n8);
    }

    /**
     * 绘制缩放圆角矩形
     * 
     * 绘制适配缩放的圆角矩形。
     * 
     * @param n 左上角X坐标
     * @param n2 左上角Y坐标
     * @param n3 宽度
     * @param n4 高度
     * @param n5 圆角宽度
     * @param n6 圆角高度
     */
    public final void drawRoundRect(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        // The corner arc width and height are multiplied along with the box, so rounded corners
        // grow in step with the rectangle.
        this.graphics.drawRoundRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, n5 * ScaledGraphics.scale, n6 * ScaledGraphics.scale);
    }

    /**
     * 填充缩放矩形
     * 
     * 填充适配缩放的矩形区域。
     * 
     * @param n 左上角X坐标
     * @param n2 左上角Y坐标
     * @param n3 宽度
     * @param n4 高度
     */
    public final void fillRect(final int n, final int n2, final int n3, final int n4) {
        // Same mapping as drawRect, so with scale 2 a 5 by 3 logical fill covers a 10 by 6 device
        // area.
        this.graphics.fillRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }

    /**
     * 填充缩放圆角矩形
     * 
     * 填充适配缩放的圆角矩形。
     * 
     * @param n 左上角X坐标
     * @param n2 左上角Y坐标
     * @param n3 宽度
     * @param n4 高度
     * @param n5 圆角宽度
     * @param n6 圆角高度
     */
    public final void fillRoundRect(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        // The arc sizes are scaled together with the box, as in drawRoundRect, so filled and
        // outlined variants drawn with the same arguments line up.
        this.graphics.fillRoundRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, n5 * ScaledGraphics.scale, n6 * ScaledGraphics.scale);
    }

    /**
     * 获取当前X坐标偏移
     * 
     * 返回基于缩放计算的X轴平移量。
     * 
     * @return X坐标偏移值
     */
    public final int getOriginX() {
        // Undoes the multiply in translate by integer division, which drops any remainder; a
        // device translation of 7 at scale 2 reports 3. A raw Graphics.translate by an amount that
        // is not a multiple of scale therefore does not round-trip.
        return this.graphics.getTranslateX() / ScaledGraphics.scale;
    }

    /**
     * 获取当前Y坐标偏移
     * 
     * 返回基于缩放计算的Y轴平移量。
     * 
     * @return Y坐标偏移值
     */
    public final int getOriginY() {
        // Same division as getOriginX, so the same truncation applies on the Y axis.
        return this.graphics.getTranslateY() / ScaledGraphics.scale;
    }

    /**
     * 设置缩放裁剪区域
     * 
     * 设置适配缩放的裁剪区域。
     * 
     * @param n 裁剪区域X坐标
     * @param n2 裁剪区域Y坐标
     * @param n3 裁剪区域宽度
     * @param n4 裁剪区域高度
     */
    public final void setClip(final int n, final int n2, final int n3, final int n4) {
        // Graphics.setClip replaces the current clip rather than intersecting with it, and the
        // clip rectangle is interpreted relative to the current translation.
        this.graphics.setClip(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }

    /**
     * 绘制缩放弧线
     * 
     * 绘制适配缩放的完整椭圆轮廓，角度参数不被使用。
     * 
     * @param n 弧所在矩形的左上角X坐标
     * @param n2 弧所在矩形的左上角Y坐标
     * @param n3 弧所在矩形的宽度
     * @param n4 弧所在矩形的高度
     * @param n5 未使用
     * @param n6 未使用
     */
    public final void drawArc(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        // The start angle and arc angle come from table entries, so every call draws the same
        // angular span whatever the caller passes in the last two arguments; only the bounding box
        // is scaled.
        this.graphics.drawArc(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, ScaledGraphics.constants[1], ScaledGraphics.constants[2]);
    }

    /**
     * 设置颜色
     * 
     * 封装颜色设置方法。
     * 
     * @param rgb RGB颜色值
     */
    public final void setColor(final int rgb) {
        // Colour has no geometry, so the value goes straight through unscaled.
        this.graphics.setColor(rgb);
    }

    /**
     * 缩放坐标平移
     * 
     * 基于缩放比例的坐标平移。
     * 
     * @param n X轴平移量
     * @param n2 Y轴平移量
     */
    public final void translate(final int n, final int n2) {
        // Offsets accumulate inside the Graphics object in device pixels, so a caller that
        // translates in must translate back by the negated logical amount to restore the origin.
        this.graphics.translate(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale);
    }

    /** The names the world, map and menu files draw with: the same scaled calls as above. */
    public final void fillScaledRect(final int x, final int y, final int width, final int height) {
        // Delegating keeps the multiply in one place, so each alias scales exactly once.
        fillRect(x, y, width, height);
    }

    public final void drawScaledRect(final int x, final int y, final int width, final int height) {
        // Same scaling as drawRect.
        drawRect(x, y, width, height);
    }

    public final void drawScaledLine(final int x1, final int y1, final int x2, final int y2) {
        // Same scaling as drawLine.
        drawLine(x1, y1, x2, y2);
    }

    public final void drawScaledImage(final Image image, final int x, final int y, final int anchor) {
        // Like drawImage, only the position is scaled.
        drawImage(image, x, y, anchor);
    }

    public final void drawScaledRegion(final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
        // The arguments keep the same order as drawRegion, so the source rectangle is scaled here
        // too.
        drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public final void setScaledClip(final int x, final int y, final int width, final int height) {
        // Goes through setClip, so this also replaces the clip rather than narrowing it.
        setClip(x, y, width, height);
    }

    public final void translateScaled(final int x, final int y) {
        // Goes through translate, so repeated calls add up.
        translate(x, y);
    }

    /**
     * Although the name matches the Graphics method, this returns logical units divided by scale,
     * not device pixels.
     */
    public final int getTranslateX() {
        return getOriginX();
    }

    /**
     * Returns logical units, with the same truncation as getOriginY.
     */
    public final int getTranslateY() {
        return getOriginY();
    }

    /**
     * 获取缩放后的图像宽度
     * 
     * 返回图像在当前缩放比例下的逻辑宽度。
     * 
     * @param image 图像对象
     * @return 缩放后的宽度
     */
    public static int getScaledWidth(final Image image) {
        // Integer division truncates, so a 33-pixel-wide image at scale 2 reports 16 logical
        // units; this method is static and reads only the shared scale.
        return image.getWidth() / ScaledGraphics.scale;
    }

    /**
     * 获取缩放后的图像高度
     * 
     * 返回图像在当前缩放比例下的逻辑高度。
     * 
     * @param image 图像对象
     * @return 缩放后的高度
     */
    public static int getScaledHeight(final Image image) {
        // Same truncating division as getScaledWidth, applied to height.
        return image.getHeight() / ScaledGraphics.scale;
    }

    /**
     * 连接服务器主循环
     * 
     * 每隔约3秒连接一次服务器：
     * - 未认证时发送握手并校验响应
     * - 认证成功后读取消息、通知和记录数据
     * - 记录数据解析成功后结束循环
     */
    public static void pollServer() {
        // running is tested only at the top of each pass, so clearing it while a pass is sleeping
        // or talking to the server still lets that pass finish before the loop exits.
        while (ScaledGraphics.running) {
            // The outer catch silently absorbs anything thrown outside the socket block, such as
            // an interrupted sleep, and the loop simply starts another pass.
            try {
                // 握手尚未发送时通知游戏
                if (!ScaledGraphics.helloSent) {
                    // This is called on every pass until a handshake has been written, so repeated
                    // failures before that point keep showing the connecting state.
                    GameCanvas.showConnecting();
                }
                // 等待下一次轮询
                Thread.sleep(3120L);
                
                // 解码服务器地址
                final byte[] hostBytes = new byte[constants[3]];
                // The host name is assembled into a byte array whose slots and values are both
                // read from the table, then handed to TextCodec.decodeBytePairs. Changing the host
                // means editing the matching table entries together.
                hostBytes[constants[1]] = (byte) constants[1];
                hostBytes[constants[0]] = (byte) constants[4];
                hostBytes[constants[5]] = (byte) constants[1];
                hostBytes[constants[6]] = (byte) constants[7];
                hostBytes[constants[8]] = (byte) constants[1];
                hostBytes[constants[9]] = (byte) constants[10];
                hostBytes[constants[11]] = (byte) constants[1];
                hostBytes[constants[12]] = (byte) constants[13];
                hostBytes[constants[14]] = (byte) constants[1];
                hostBytes[constants[15]] = (byte) constants[16];
                hostBytes[constants[17]] = (byte) constants[1];
                hostBytes[constants[18]] = (byte) constants[19];
                hostBytes[constants[20]] = (byte) constants[1];
                hostBytes[constants[21]] = (byte) constants[22];
                hostBytes[constants[23]] = (byte) constants[1];
                hostBytes[constants[24]] = (byte) constants[13];
                hostBytes[constants[25]] = (byte) constants[1];
                hostBytes[constants[26]] = (byte) constants[22];
                hostBytes[constants[27]] = (byte) constants[1];
                hostBytes[constants[28]] = (byte) constants[29];
                hostBytes[constants[30]] = (byte) constants[1];
                hostBytes[constants[31]] = (byte) constants[32];
                hostBytes[constants[33]] = (byte) constants[1];
                hostBytes[constants[34]] = (byte) constants[13];
                hostBytes[constants[35]] = (byte) constants[1];
                hostBytes[constants[36]] = (byte) constants[7];
                hostBytes[constants[37]] = (byte) constants[1];
                hostBytes[constants[38]] = (byte) constants[10];
                hostBytes[constants[39]] = (byte) constants[1];
                hostBytes[constants[40]] = (byte) constants[4];
                // The host is rebuilt on every pass rather than cached, which costs an allocation
                // per attempt but keeps no extra state between passes.
                final String host = TextCodec.decodeBytePairs(hostBytes);
                // The port also comes from the table, so it and the host depend on initConstants
                // having run.
                final int port = constants[41];
                
                // 建立Socket连接，结束时自动关闭
                try (Socket socket = Network.openSocket(host, port)) {
                    // Output and input use UTF-8, so the handshake and the replies are encoded the
                    // same way on both sides.
                    final OutputStream outputStream = socket.getOutputStream();
                    // The second PrintWriter argument turns on autoflush when the table entry is
                    // non-zero. With autoflush, println sends the handshake at once instead of
                    // leaving it buffered while the client blocks in readLine waiting for the
                    // reply.
                    final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), ScaledGraphics.constants[0] != 0);
                    final InputStream inputStream = socket.getInputStream();
                    // BufferedReader.readLine strips the line terminator, so each reply field
                    // arrives without it.
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    
                    // 未认证时发送握手
                    if (!ScaledGraphics.authenticated) {
                        // The handshake is sent only while unauthenticated; on later passes the
                        // client goes straight to reading, so the server must send a response line
                        // either way.
                        printWriter.println(ClientInfo.handshake);
                        // helloSent is set from a table entry only after the write, and it decides
                        // whether showConnecting runs on later passes.
                        ScaledGraphics.helloSent = (ScaledGraphics.constants[0] != 0);
                    }
                    
                    // 读取服务器响应并校验
                    final String response = bufferedReader.readLine().trim();
                    // The expected reply is decoded from a two-slot array on each pass. If the
                    // server closes before replying, readLine returns null and trim throws, which
                    // lands in the connection-error catch. Because the comparison overwrites
                    // authenticated, a later mismatch clears it and the handshake is sent again on
                    // the next pass.
                    final byte[] okBytes = new byte[constants[5]];
                    okBytes[constants[1]] = (byte) constants[1];
                    okBytes[constants[0]] = (byte) constants[4];
                    ScaledGraphics.authenticated = response.equals(TextCodec.decodeBytePairs(okBytes));
                    
                    // On success the reply must continue with these lines in order: title, line
                    // count, that many body lines, footer, record data and notice data.
                    if (ScaledGraphics.authenticated) {
                        // 读取标题、正文行数、正文和结尾
                        final String title = bufferedReader.readLine();
                        // parseInt throws NumberFormatException on a non-numeric count, which goes
                        // to the connection-error catch; a count of zero or less leaves the body
                        // empty.
                        final int lineCount = Integer.parseInt(bufferedReader.readLine());
                        final StringBuffer sb = new StringBuffer();
                        for (int i = ScaledGraphics.constants[1]; i < lineCount; ++i) {
                            final String text = bufferedReader.readLine();
                            // A body that ends early raises EOFException before anything is added
                            // to Inbox.messages, so a partial message block is never stored.
                            if (text == null) {
                                throw new EOFException();
                            }
                            // Each body line is followed by a separator decoded from the table, so
                            // a count of 3 yields three lines, each with a trailing separator.
                            final StringBuffer line = sb.append(text);
                            final byte[] lineSeparatorBytes = new byte[constants[5]];
                            lineSeparatorBytes[constants[1]] = (byte) constants[1];
                            lineSeparatorBytes[constants[0]] = (byte) constants[17];
                            line.append(TextCodec.decodeBytePairs(lineSeparatorBytes));
                        }
                        final String footer = bufferedReader.readLine();
                        // Each successful read appends exactly these three entries in this fixed
                        // order: title, joined body, footer.
                        Inbox.messages.addElement(title);
                        Inbox.messages.addElement(sb.toString());
                        Inbox.messages.addElement(footer);
                        
                        // 读取记录数据和通知列表
                        final String recordData = bufferedReader.readLine();
                        // Record data arrives before the notice line but is parsed after it, so
                        // notices are stored even when record parsing then fails.
                        final String noticeData = bufferedReader.readLine();
                        final byte[] noticeSeparatorBytes = new byte[constants[5]];
                        noticeSeparatorBytes[constants[1]] = (byte) constants[1];
                        noticeSeparatorBytes[constants[0]] = (byte) constants[42];
                        // The notice line is split on a separator decoded from the table, and each
                        // piece is trimmed before being appended to messages; nothing removes
                        // earlier notices, so the list grows with every successful pass.
                        final String[] notices = Utils.splitString(noticeData, TextCodec.decodeBytePairs(noticeSeparatorBytes));
                        for (int n2 = ScaledGraphics.constants[1]; n2 < notices.length; ++n2) {
                            ScaledGraphics.messages.addElement(notices[n2].trim());
                        }
                        
                        // The active dialog is cleared before the record table is rebuilt, whether
                        // or not the parse that follows succeeds.
                        GameCanvas.activeDialog = null;
                        try {
                            final byte[] recordSeparatorBytes = new byte[constants[5]];
                            recordSeparatorBytes[constants[1]] = (byte) constants[1];
                            recordSeparatorBytes[constants[0]] = (byte) constants[42];
                            final String[] records = Utils.splitString(recordData, TextCodec.decodeBytePairs(recordSeparatorBytes));
                            // All five arrays are replaced with new ones sized to the record count
                            // before any field is parsed. If a later record fails, the slots
                            // already filled hold data and the rest stay null or zero.
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            // 每条记录拆分为四个字段
                            for (int j = ScaledGraphics.constants[1]; j < records.length; ++j) {
                                // A record with fewer than four fields throws
                                // ArrayIndexOutOfBoundsException. A size or type outside the short
                                // or byte range throws NumberFormatException. Either one goes to
                                // the parse-error catch below.
                                final String record = records[j].trim();
                                final byte[] fieldSeparatorBytes = new byte[constants[5]];
                                fieldSeparatorBytes[constants[1]] = (byte) constants[1];
                                fieldSeparatorBytes[constants[0]] = (byte) constants[43];
                                final String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                                RecordTable.keys[j] = fields[ScaledGraphics.constants[1]];
                                RecordTable.labels[j] = fields[ScaledGraphics.constants[0]];
                                RecordTable.sizes[j] = Short.parseShort(fields[ScaledGraphics.constants[5]]);
                                RecordTable.types[j] = Byte.parseByte(fields[ScaledGraphics.constants[6]]);
                                // ids holds each entry's position in the received list, so the
                                // first record gets 0, the second 1, and so on.
                                RecordTable.ids[j] = j;
                            }
                            // Saving, clearing the stores, refreshing and entering the main menu
                            // run only after every record has parsed, and in this order.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // running is set from a table entry here, so whether the loop goes on
                            // after a successful sync depends on that entry.
                            ScaledGraphics.running = (ScaledGraphics.constants[1] != 0); 
                        }
                        catch (Exception parseError) {
                            // Any exception from splitting, parsing or the four calls above lands
                            // here. The message shown is built entirely from the table and never
                            // from the exception. running is left unchanged, so the loop tries
                            // again after the next sleep.
                            final byte[] parseErrorBytes = new byte[constants[7]];
                            parseErrorBytes[constants[1]] = (byte) constants[1];
                            parseErrorBytes[constants[0]] = (byte) constants[44];
                            parseErrorBytes[constants[5]] = (byte) constants[3];
                            parseErrorBytes[constants[6]] = (byte) constants[45];
                            parseErrorBytes[constants[8]] = (byte) constants[1];
                            parseErrorBytes[constants[9]] = (byte) constants[46];
                            parseErrorBytes[constants[11]] = (byte) constants[1];
                            parseErrorBytes[constants[12]] = (byte) constants[47];
                            parseErrorBytes[constants[14]] = (byte) constants[1];
                            parseErrorBytes[constants[15]] = (byte) constants[48];
                            parseErrorBytes[constants[17]] = (byte) constants[1];
                            parseErrorBytes[constants[18]] = (byte) constants[49];
                            parseErrorBytes[constants[20]] = (byte) constants[1];
                            parseErrorBytes[constants[21]] = (byte) constants[50];
                            parseErrorBytes[constants[23]] = (byte) constants[1];
                            parseErrorBytes[constants[24]] = (byte) constants[51];
                            parseErrorBytes[constants[25]] = (byte) constants[1];
                            parseErrorBytes[constants[26]] = (byte) constants[47];
                            parseErrorBytes[constants[27]] = (byte) constants[1];
                            parseErrorBytes[constants[28]] = (byte) constants[51];
                            parseErrorBytes[constants[30]] = (byte) constants[1];
                            parseErrorBytes[constants[31]] = (byte) constants[50];
                            parseErrorBytes[constants[33]] = (byte) constants[1];
                            parseErrorBytes[constants[34]] = (byte) constants[52];
                            parseErrorBytes[constants[35]] = (byte) constants[1];
                            parseErrorBytes[constants[36]] = (byte) constants[53];
                            parseErrorBytes[constants[37]] = (byte) constants[1];
                            parseErrorBytes[constants[38]] = (byte) constants[47];
                            parseErrorBytes[constants[39]] = (byte) constants[1];
                            parseErrorBytes[constants[40]] = (byte) constants[54];
                            parseErrorBytes[constants[3]] = (byte) constants[1];
                            parseErrorBytes[constants[55]] = (byte) constants[56];
                            parseErrorBytes[constants[47]] = (byte) constants[1];
                            parseErrorBytes[constants[57]] = (byte) constants[58];
                            parseErrorBytes[constants[59]] = (byte) constants[1];
                            parseErrorBytes[constants[60]] = (byte) constants[53];
                            parseErrorBytes[constants[61]] = (byte) constants[1];
                            parseErrorBytes[constants[62]] = (byte) constants[47];
                            parseErrorBytes[constants[63]] = (byte) constants[1];
                            parseErrorBytes[constants[64]] = (byte) constants[54];
                            parseErrorBytes[constants[65]] = (byte) constants[1];
                            parseErrorBytes[constants[66]] = (byte) constants[67];
                            parseErrorBytes[constants[68]] = (byte) constants[1];
                            parseErrorBytes[constants[69]] = (byte) constants[70];
                            parseErrorBytes[constants[42]] = (byte) constants[1];
                            parseErrorBytes[constants[71]] = (byte) constants[72];
                            parseErrorBytes[constants[13]] = (byte) constants[1];
                            parseErrorBytes[constants[73]] = (byte) constants[67];
                            parseErrorBytes[constants[74]] = (byte) constants[1];
                            parseErrorBytes[constants[4]] = (byte) constants[70];
                            // The message is shown through GameCanvas.showMessage, the same call
                            // used for an authentication failure and for connection errors.
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(parseErrorBytes));
                        }
                    }
                    else {
                        // 认证失败时显示服务器返回的信息
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                }
                catch (Exception ex) {
                    // This catch covers opening the socket, reading, and the count parse.
                    // Try-with-resources has already closed the socket before this block runs. The
                    // stack trace goes to standard error, and a fixed message is shown.
                    ex.printStackTrace();
                    // The array length and every slot come from the table, in the same pattern as
                    // the other encoded messages, so these indices must stay in step with
                    // initConstants.
                    final byte[] connectErrorBytes = new byte[constants[29]];
                    connectErrorBytes[constants[1]] = (byte) constants[1];
                    connectErrorBytes[constants[0]] = (byte) constants[75];
                    connectErrorBytes[constants[5]] = (byte) constants[1];
                    connectErrorBytes[constants[6]] = (byte) constants[53];
                    connectErrorBytes[constants[8]] = (byte) constants[1];
                    connectErrorBytes[constants[9]] = (byte) constants[76];
                    connectErrorBytes[constants[11]] = (byte) constants[1];
                    connectErrorBytes[constants[12]] = (byte) constants[52];
                    connectErrorBytes[constants[14]] = (byte) constants[1];
                    connectErrorBytes[constants[15]] = (byte) constants[77];
                    connectErrorBytes[constants[17]] = (byte) constants[1];
                    connectErrorBytes[constants[18]] = (byte) constants[47];
                    connectErrorBytes[constants[20]] = (byte) constants[1];
                    connectErrorBytes[constants[21]] = (byte) constants[78];
                    connectErrorBytes[constants[23]] = (byte) constants[1];
                    connectErrorBytes[constants[24]] = (byte) constants[53];
                    connectErrorBytes[constants[25]] = (byte) constants[3];
                    connectErrorBytes[constants[26]] = (byte) constants[79];
                    connectErrorBytes[constants[27]] = (byte) constants[1];
                    connectErrorBytes[constants[28]] = (byte) constants[47];
                    connectErrorBytes[constants[30]] = (byte) constants[1];
                    connectErrorBytes[constants[31]] = (byte) constants[80];
                    connectErrorBytes[constants[33]] = (byte) constants[3];
                    connectErrorBytes[constants[34]] = (byte) constants[81];
                    connectErrorBytes[constants[35]] = (byte) constants[1];
                    connectErrorBytes[constants[36]] = (byte) constants[78];
                    connectErrorBytes[constants[37]] = (byte) constants[1];
                    connectErrorBytes[constants[38]] = (byte) constants[47];
                    connectErrorBytes[constants[39]] = (byte) constants[1];
                    connectErrorBytes[constants[40]] = (byte) constants[52];
                    connectErrorBytes[constants[3]] = (byte) constants[3];
                    connectErrorBytes[constants[55]] = (byte) constants[82];
                    connectErrorBytes[constants[47]] = (byte) constants[1];
                    connectErrorBytes[constants[57]] = (byte) constants[46];
                    connectErrorBytes[constants[59]] = (byte) constants[1];
                    connectErrorBytes[constants[60]] = (byte) constants[47];
                    connectErrorBytes[constants[61]] = (byte) constants[1];
                    connectErrorBytes[constants[62]] = (byte) constants[78];
                    connectErrorBytes[constants[63]] = (byte) constants[3];
                    connectErrorBytes[constants[64]] = (byte) constants[83];
                    connectErrorBytes[constants[65]] = (byte) constants[1];
                    connectErrorBytes[constants[66]] = (byte) constants[46];
                    connectErrorBytes[constants[68]] = (byte) constants[1];
                    connectErrorBytes[constants[69]] = (byte) constants[47];
                    connectErrorBytes[constants[42]] = (byte) constants[1];
                    connectErrorBytes[constants[71]] = (byte) constants[54];
                    connectErrorBytes[constants[13]] = (byte) constants[1];
                    connectErrorBytes[constants[73]] = (byte) constants[67];
                    connectErrorBytes[constants[74]] = (byte) constants[1];
                    connectErrorBytes[constants[4]] = (byte) constants[70];
                    connectErrorBytes[constants[7]] = (byte) constants[1];
                    connectErrorBytes[constants[10]] = (byte) constants[72];
                    connectErrorBytes[constants[84]] = (byte) constants[1];
                    connectErrorBytes[constants[16]] = (byte) constants[67];
                    connectErrorBytes[constants[19]] = (byte) constants[1];
                    connectErrorBytes[constants[22]] = (byte) constants[70];
                    // After the message is shown the loop continues, so while running stays true a
                    // failing server is retried on every pass.
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(connectErrorBytes));
                }
            }
            catch (Exception ex2) {}
        }
    }

    /**
     * Fills the table of 85 entries at class load. The entries are read for scale, the arc angles,
     * the host bytes, the port, the separators and the message bytes. Each entry is computed from
     * string lengths, XOR, shifts and arithmetic. pollServer reads entries by position, so
     * reordering or resizing the table changes every encoded array at once.
     */
    private static void initConstants() {
        // The highest index read anywhere is 84, so the table must have at least 85 slots.
        constants = new int[85];
        constants[0] = " ".length();
        // Shifts bind tighter than bitwise AND in Java, so both shifted values are computed before
        // the mask is applied.
        constants[1] = " ".length() << (0xa9 ^ 0xac) & ~(" ".length() << (0x83 ^ 0x86));
        constants[2] = (0xa0 ^ 0x8d) << "   ".length();
        constants[3] = (6 ^ 9) << " ".length();
        constants[4] = 0xe ^ 0x3f;
        constants[5] = " ".length() << " ".length();
        constants[6] = "   ".length();
        constants[7] = (0x59 ^ 0x40) << " ".length();
        constants[8] = " ".length() << (" ".length() << " ".length());
        constants[9] = 0x46 ^ 0x43;
        constants[10] = 0x3b ^ 8;
        constants[11] = "   ".length() << " ".length();
        constants[12] = 0x60 ^ 0x67;
        constants[13] = (0x5b ^ 0x4c) << " ".length();
        constants[14] = " ".length() << "   ".length();
        constants[15] = 0x4c ^ 0x45;
        constants[16] = 0x32 ^ 7;
        constants[17] = (0xad ^ 0xa8) << " ".length();
        constants[18] = 0xb2 ^ 0xb9;
        constants[19] = (0x9e ^ 0x85) << " ".length();
        constants[20] = "   ".length() << (" ".length() << " ".length());
        constants[21] = 0x21 ^ 0x2c;
        constants[22] = 0xba ^ 0x8d;
        constants[23] = (0x33 ^ 0x34) << " ".length();
        constants[24] = 0xe ^ 1;
        constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[26] = 0x20 ^ 0x31;
        constants[27] = (0xac ^ 0xa5) << " ".length();
        constants[28] = 0x50 ^ 0x43;
        constants[29] = (0x56 ^ 0x51) << "   ".length();
        constants[30] = (0xb9 ^ 0xbc) << (" ".length() << " ".length());
        constants[31] = 0x6c ^ 0x79;
        constants[32] = 0xb ^ 0x32;
        constants[33] = (0xa5 ^ 0xae) << " ".length();
        constants[34] = 0x8d ^ 0x9a;
        constants[35] = "   ".length() << "   ".length();
        constants[36] = 0xb0 ^ 0xa9;
        constants[37] = (8 ^ 5) << " ".length();
        constants[38] = 0x3d ^ 0x26;
        constants[39] = (0x3a ^ 0x3d) << (" ".length() << " ".length());
        constants[40] = 0x31 ^ 0x2c;
        // Additive operators bind tighter than the shift, so the whole sum is computed first and
        // then shifted left.
        constants[41] = 2876 + 733 - 541 + 265 << " ".length();
        constants[42] = (0x53 ^ 0x58) << (" ".length() << " ".length());
        constants[43] = (0x25 ^ 0x38) << " ".length();
        constants[44] = (0x2c ^ 0x3f) << (" ".length() << " ".length());
        // Negative entries stay negative when cast to byte for the message arrays, since they lie
        // within the byte range.
        constants[45] = -(0x2d ^ 4);
        constants[46] = 0xf4 ^ 0x9d;
        constants[47] = " ".length() << (0xae ^ 0xab);
        constants[48] = (0x44 ^ 0x5f) << (" ".length() << " ".length());
        constants[49] = 5 ^ 0x6a;
        constants[50] = 0x52 ^ 0x33;
        constants[51] = (0x42 ^ 0x5b) << (" ".length() << " ".length());
        constants[52] = (0x41 ^ 0x76) << " ".length();
        constants[53] = (0x1d ^ 0x10) << "   ".length();
        constants[54] = 0x5b ^ 0x28;
        constants[55] = 0x7b ^ 0x64;
        constants[56] = -(0x39 ^ 0x26);
        constants[57] = 0xe3 ^ 0xc2;
        constants[58] = 0x5d ^ 0x3e;
        constants[59] = (0x37 ^ 0x26) << " ".length();
        constants[60] = 0x1d ^ 0x3e;
        constants[61] = (0xc9 ^ 0xc0) << (" ".length() << " ".length());
        constants[62] = 0x70 ^ 0x55;
        constants[63] = (0xa ^ 0x19) << " ".length();
        constants[64] = 4 ^ 0x23;
        constants[65] = (0xc6 ^ 0xc3) << "   ".length();
        constants[66] = 6 ^ 0x2f;
        constants[67] = 0x2d ^ 0x48;
        constants[68] = (4 ^ 0x11) << " ".length();
        constants[69] = 0x51 ^ 0x7a;
        constants[70] = (0x7e ^ 0x47) << " ".length();
        constants[71] = 0xee ^ 0xc3;
        constants[72] = (0xb ^ 0x30) << " ".length();
        constants[73] = 0x32 ^ 0x1d;
        constants[74] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[75] = 0x67 ^ 0x2c;
        constants[76] = -(0xbb ^ 0xb7);
        constants[77] = 0x20 ^ 0x47;
        constants[78] = (0xb8 ^ 0xa5) << (" ".length() << " ".length());
        constants[79] = -(0x19 ^ 0x24);
        constants[80] = 0xee ^ 0x85;
        constants[81] = -(0x3b ^ 0x7a);
        constants[82] = -(0x2c ^ 3);
        constants[83] = -(0x8e ^ 0xab);
        // This last entry fills index 84, the highest slot the table has.
        constants[84] = (0x7f ^ 0x72) << (" ".length() << " ".length());
    }
}
