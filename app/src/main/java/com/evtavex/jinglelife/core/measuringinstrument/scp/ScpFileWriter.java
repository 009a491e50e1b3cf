/*
 * Builds one fixed-size SCP-ECG record of 9280 bytes from the first 4500 sample values and writes
 * it to a file named after the time the writer was created. The constructor records the folder,
 * the samples and the date; buildScpRecord fills the shared buffer field byte by byte, runs
 * crcUpdate over each section's byte range and stores each result low byte first in the two bytes
 * just before that range. It then computes a whole-record CRC over bytes 2 to 9279 and passes the
 * buffer to writeFile. The section CRCs must be in place before the whole-record CRC, because that
 * final range covers them.
 */
package com.evtavex.jinglelife.core.measuringinstrument.scp;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 生成 SCP-ECG 格式的心电记录文件
 */
public class ScpFileWriter {
    /**
     * Only the first 4500 entries are written, so the array must hold at least that many; each is
     * cut to its low 16 bits.
     */
    private int[] values;
    private int channelCount;
    private int sampleRate;
    private String directory;
    private String fileName;
    /**
     * Taken from the same formatted instant as fileName, so the date stored in the record matches
     * the name on disk.
     */
    private int year;
    private int month;
    private int day;
    /**
     * BUFFER_SIZE is a compile-time constant, so this initializer sees 9280 even though the
     * constant is declared on the next line.
     */
    private byte[] buffer = new byte[BUFFER_SIZE];
    private static final int BUFFER_SIZE = 9280;

    /**
     * @param directory    目录
     * @param values       心电数据
     */
    @SuppressLint("SimpleDateFormat")
    public ScpFileWriter(String directory, int[] values, int channelCount, int sampleRate) {
        this.values = values;
        this.directory = directory;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;

        // The space splits the date from the time. For example, 2019-04-25 15:15:42 yields the file
        // name "2019-04-25_15_15_42.scp". The date fields and the name come from one instant.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        String formatTime = dateFormat.format(new Date());
        String[] dateAndTime = formatTime.split(" ");
        String[] dateTemp = dateAndTime[0].split("-");
        // Integer.valueOf parses the zero-padded parts as plain numbers, so a month of "04"
        // becomes 4.
        year = Integer.valueOf(dateTemp[0]);
        month = Integer.valueOf(dateTemp[1]);
        day = Integer.valueOf(dateTemp[2]);
        fileName = dateAndTime[0] + "_" + dateAndTime[1] + ".scp";
    }

    //scp的记录文件
    public void buildScpRecord() {
        //整个文件的CRC,两个字节,最后计算
        buffer[0] = 0;
        buffer[1] = 0;
        buffer[2] = 64;
        buffer[3] = 36;
        buffer[4] = 0;
        buffer[5] = 0;
        buffer[6] = 0;
        buffer[7] = 0;
        buffer[8] = 0;
        buffer[9] = 0;
        buffer[10] = (byte) 0x88;
        buffer[11] = 0;
        buffer[12] = 0;
        buffer[13] = 0;
        buffer[14] = 13;
        buffer[15] = 13;
        //"SCPECG"
        buffer[16] = 83;
        buffer[17] = 67;
        buffer[18] = 80;
        buffer[19] = 69;
        buffer[20] = 67;
        buffer[21] = 71;
        buffer[22] = 0;
        buffer[23] = 0;
        buffer[24] = (byte) 0x88;
        buffer[25] = 0;
        buffer[26] = 0;
        buffer[27] = 0;
        buffer[28] = 7;
        buffer[29] = 0;
        buffer[30] = 0;
        buffer[31] = 0;
        buffer[32] = 1;
        buffer[33] = 0;
        buffer[34] = 87;
        buffer[35] = 0;
        buffer[36] = 0;
        buffer[37] = (byte) 0x0;
        buffer[38] = (byte) 0x8f;
        buffer[39] = 0;
        buffer[40] = 0;
        buffer[41] = 0;
        buffer[42] = 2;
        buffer[43] = 0;
        buffer[44] = 0;
        buffer[45] = 0;
        buffer[46] = 0;
        buffer[47] = 0;
        buffer[48] = 0;
        buffer[49] = 0;
        buffer[50] = 0;
        buffer[51] = 0;
        buffer[52] = 3;
        buffer[53] = 0;
        buffer[54] = 27;
        buffer[55] = 0;
        buffer[56] = 0;
        buffer[57] = 0;
        buffer[58] = (byte) 230;
        buffer[59] = 0;
        buffer[60] = 0;
        buffer[61] = 0;
        buffer[62] = 4;
        buffer[63] = 0;
        buffer[64] = 0;
        buffer[65] = 0;
        buffer[66] = 0;
        buffer[67] = 0;
        buffer[68] = 0;
        buffer[69] = 0;
        buffer[70] = 0;
        buffer[71] = 0;
        buffer[72] = 5;
        buffer[73] = 0;
        buffer[74] = 0;
        buffer[75] = 0;
        buffer[76] = 0;
        buffer[77] = 0;
        buffer[78] = 0;
        buffer[79] = 0;
        buffer[80] = 0;
        buffer[81] = 0;
        buffer[82] = 6;
        buffer[83] = 0;
        buffer[84] = 64;
        buffer[85] = 35;
        buffer[86] = 0;
        buffer[87] = 0;
        buffer[88] = 1;
        buffer[89] = 1;
        buffer[90] = 0;
        buffer[91] = 0;
        buffer[92] = 7;
        buffer[93] = 0;
        buffer[94] = 0;
        buffer[95] = 0;
        buffer[96] = 0;
        buffer[97] = 0;
        buffer[98] = 0;
        buffer[99] = 0;
        buffer[100] = 0;
        buffer[101] = 0;
        buffer[102] = 8;
        buffer[103] = 0;
        buffer[104] = 0;
        buffer[105] = 0;
        buffer[106] = 0;
        buffer[107] = 0;
        buffer[108] = 0;
        buffer[109] = 0;
        buffer[110] = 0;
        buffer[111] = 0;
        buffer[112] = 9;
        buffer[113] = 0;
        buffer[114] = 0;
        buffer[115] = 0;
        buffer[116] = 0;
        buffer[117] = 0;
        buffer[118] = 0;
        buffer[119] = 0;
        buffer[120] = 0;
        buffer[121] = 0;
        buffer[122] = 10;
        buffer[123] = 0;
        buffer[124] = 0;
        buffer[125] = 0;
        buffer[126] = 0;
        buffer[127] = 0;
        buffer[128] = 0;
        buffer[129] = 0;
        buffer[130] = 0;
        buffer[131] = 0;
        buffer[132] = 11;
        buffer[133] = 0;
        buffer[134] = 0;
        buffer[135] = 0;
        buffer[136] = 0;
        buffer[137] = 0;
        buffer[138] = 0;
        buffer[139] = 0;
        buffer[140] = 0;
        buffer[141] = 0;

        //计算 8~141 字节的 CRC,写入 6、7 字节
        short crcSection2 = (short) 0xffff;
        // The range starts at 8, after the CRC slot at 6 and 7, so those placeholder zeros do not
        // feed into the result.
        for (int j = 8; j <= 141; j++) {
            crcSection2 = crcUpdate(buffer[j], crcSection2);
        }

        // The 16-bit result is stored low byte first: a CRC of 0x1A2B puts 0x2B at 6 and 0x1A at
        // 7.
        buffer[6] = (byte) (crcSection2 & 0x00ff);
        buffer[7] = (byte) ((crcSection2 >> 8) & 0x00ff);

        // Zero placeholders; they are replaced by the CRC of bytes 144 to 228 once that range is
        // complete.
        buffer[142] = 0;
        buffer[143] = 0;
        buffer[144] = 1;
        buffer[145] = 0;
        buffer[146] = 0x57;
        buffer[147] = 0;
        buffer[148] = 0;
        buffer[149] = 0;
        buffer[150] = 0x0d;
        buffer[151] = 0x0d;
        buffer[152] = 0x0;
        buffer[153] = 0;
        buffer[154] = 0;
        buffer[155] = 0;
        buffer[156] = 0;
        buffer[157] = 0;
        buffer[158] = 0x02;
        buffer[159] = 0x02;
        buffer[160] = 0;
        buffer[161] = 1;
        buffer[162] = 0;
        buffer[163] = 0x0e;
        buffer[164] = 0x30;
        buffer[165] = 0;
        buffer[166] = 0;
        buffer[167] = 0;
        buffer[168] = 0;
        buffer[169] = 0;
        buffer[170] = 0;
        buffer[171] = 0;
        buffer[172] = 0;
        buffer[173] = (byte) 255;
        buffer[174] = 0x20;
        buffer[175] = 0x20;
        buffer[176] = 0x20;
        buffer[177] = 0x20;
        buffer[178] = 0x20;
        buffer[179] = 0x0;
        buffer[180] = 0x0d;
        buffer[181] = (byte) 0xa0;
        buffer[182] = 0;
        buffer[183] = (byte) 0x80;
        buffer[184] = 1;
        for (int j = 0; j < 16; j++) {
            buffer[j + 185] = 0;
        }
        buffer[201] = 1;
        buffer[202] = 0;
        buffer[203] = 0x31;
        buffer[204] = 0x32;
        buffer[205] = 0x38;
        buffer[206] = 0;
        buffer[207] = 1;
        buffer[208] = 0;
        buffer[209] = (byte) 1;
        buffer[210] = 0;
        buffer[211] = 1;
        buffer[212] = 0;
        buffer[213] = 0x19;
        buffer[214] = 0x04;
        buffer[215] = 0;
        //记录日期(先低位后高位)
        buffer[216] = (byte) (year & 0x00ff);
        buffer[217] = (byte) ((year >> 8) & 0x00ff);
        //月
        buffer[218] = (byte) (month);
        //日
        buffer[219] = (byte) (day);
        buffer[220] = (byte) 0x1a;
        buffer[221] = 0x03;
        buffer[222] = 0;
        buffer[223] = 0x0c;
        buffer[224] = 0x0c;
        buffer[225] = 0x04;
        buffer[226] = (byte) 255;
        buffer[227] = 0;
        buffer[228] = 0;

        //计算 144~228 字节的 CRC,写入 142、143 字节
        short crcSection3 = (short) 0xffff;
        // Runs only after the date bytes at 216 to 219 are set, since they lie inside this range.
        for (int j = 144; j <= 228; j++) {
            crcSection3 = crcUpdate(buffer[j], crcSection3);
        }

        buffer[142] = (byte) (crcSection3 & 0x00ff);
        buffer[143] = (byte) ((crcSection3 >> 8) & 0x00ff);

        buffer[229] = 0;
        buffer[230] = 0;
        buffer[231] = 0x3;
        buffer[232] = 0;
        buffer[233] = (byte) 0x1b;
        buffer[234] = 0;
        buffer[235] = 0;
        buffer[236] = 0;
        buffer[237] = 0x0d;
        buffer[238] = 0x0d;
        buffer[239] = 0;
        buffer[240] = 0;
        buffer[241] = 0;
        buffer[242] = 0;
        buffer[243] = 0;
        buffer[244] = 0;
        buffer[245] = 0x01;
        buffer[246] = (byte) 0x0c;
        buffer[247] = 0x01;
        buffer[248] = 0;
        buffer[249] = 0;
        buffer[250] = 0;
        buffer[251] = (byte) 0x28;
        buffer[252] = (byte) 0x23;
        buffer[253] = 0;
        buffer[254] = 0;
        buffer[255] = 0x01;

        //计算 231~255 字节的 CRC,写入 229、230 字节
        short CRCSection4 = (short) 0xffff;
        for (int j = 231; j <= 255; j++) {
            CRCSection4 = crcUpdate(buffer[j], CRCSection4);
        }

        buffer[229] = (byte) (CRCSection4 & 0x00ff);
        buffer[230] = (byte) ((CRCSection4 >> 8) & 0x00ff);

        // Placeholders for the CRC of byte 258 to the end of the buffer, filled in after the
        // samples are written.
        buffer[256] = 0;
        buffer[257] = 0;
        buffer[258] = (byte) 0x06;
        buffer[259] = 0;

        buffer[260] = (byte) 0x40;
        buffer[261] = (byte) 0x23;
        buffer[262] = 0;
        buffer[263] = 0;

        buffer[264] = 0x0d;
        buffer[265] = 0x0d;
        buffer[266] = 0;
        buffer[267] = 0;
        buffer[268] = 0;
        buffer[269] = 0;
        buffer[270] = 0;
        buffer[271] = 0;

        buffer[272] = 0x69;
        buffer[273] = 0x09;
        buffer[274] = 0x0a;
        buffer[275] = 0x1a;
        buffer[276] = 0;
        buffer[277] = 0;
        buffer[278] = 0x28;
        buffer[279] = 0x23;

        //每个采样值取低16位,低字节在前
        for (int i = 0; i < 4500; i++) {
            // For example 300 (0x012C) gives 0x2C then 0x01, and -2 gives 0xFE then 0xFF.
            buffer[280 + i * 2] = (byte) (values[i] & 0x00ff);
            buffer[280 + i * 2 + 1] = (byte) ((values[i] & 0xff00) >> 8);
        }

        //计算 258 字节到末尾的 CRC,写入 256、257 字节
        short CRCSection4Data = (short) 0xffff;
        for (int j = 258; j <= 9279; j++) {
            CRCSection4Data = crcUpdate(buffer[j], CRCSection4Data);
        }

        buffer[256] = (byte) (CRCSection4Data & 0x00ff);
        buffer[257] = (byte) ((CRCSection4Data >> 8) & 0x00ff);

        //计算CRC整体
        short CRC = (short) 0xffff;
        // Starts at 2 to skip its own slot at 0 and 1, and includes every section CRC written
        // above, so it must be computed last.
        for (int j = 2; j <= BUFFER_SIZE - 1; j++) {
            CRC = crcUpdate(buffer[j], CRC);
        }
        buffer[0] = (byte) (CRC & 0x00ff);
        buffer[1] = (byte) ((CRC >> 8) & 0x00ff);

        // The file is written only after every CRC slot holds its final value.
        writeFile(buffer);
    }

    /**
     * 把数据写入指定的文件夹内
     */
    private void writeFile(byte[] buffers) {
        File filepath = new File(directory);
        // mkdir creates only the last folder level; if a parent is missing it returns false, and
        // the later open of the file throws inside the try below.
        if (!filepath.exists()) {
            filepath.mkdir();
        }
        // directory now holds the full file path, for example "dir/2019-04-25_15_15_42.scp".
        directory = directory + "/" + fileName;
        File file = new File(directory);
        // A record from the same second gets the same name, so the earlier file is removed and
        // replaced by this one.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Open and write errors are only printed; the method returns normally, so the caller
        // cannot tell whether the file was written.
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(buffers);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Folds one byte into a 16-bit running CRC without a lookup table, working on nibbles: the
     * data byte is XORed with the high byte of crc, the high nibble of that is XORed into its low
     * nibble (t1), the result is nibble-swapped (t2) and then rotated left by one bit (t3).
     * Callers start each run at 0xffff and feed bytes in buffer order.
     */
    private short crcUpdate(byte data, int crc) {
        // The old low byte moves up and becomes the base of the new high byte.
        byte low = (byte) (crc & 0x00ff);
        //可以对符号位进行运算
        byte t1 = (byte) (((data ^ crc >> 8) & 0x00ff) >> 4 ^ (data ^ crc >> 8));
        //高低四位互换
        byte t2 = (byte) ((byte) ((t1 & 0xf0) >> 4) | (byte) (t1 & 0x0f) << 4);
        //循环左移一位
        byte t3 = (byte) ((byte) ((t2 & 0x7f) << 1 & 0xfe) | (byte) ((t2 & 0x80) >> 7 & 0x01));

        // The new low byte is t1 XORed with the top three bits of t3; the new high byte is the old
        // low byte XORed with the low five bits of t3 and the high nibble of t2. Masking with 0xff
        // and 0xffff strips the sign bits that byte-to-int widening adds.
        return (short) (((byte) (t1 ^ (byte) (t3 & 0xe0)) & 0x00ff
                | (byte) ((byte) (low ^ (byte) (t3 & 0x1f)) ^ (byte) (t2 & 0xf0)) << 8) & 0xffff);

    }
}
