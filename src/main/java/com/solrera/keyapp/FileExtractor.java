package com.solrera.keyapp;

import android.content.Context;

import com.solrera.keyapp.callback.DownloadFinishCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileExtractor {
    private String pathStr;
    private Context context ;
    public FileExtractor(Context  context , String filePath) {
        this.context = context;
        this.getPathName(filePath);
    }
    public String name;
    public String path ;

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz". It returns "" when there is no
     * dot or the name ends with one.
     */
    public static String getFileExtension(String filename) {
        int lastDotIndex = filename.lastIndexOf('.');
        if (lastDotIndex != -1 && lastDotIndex < filename.length() - 1) {
            return filename.substring(lastDotIndex + 1);
        }
        return ""; // 如果没有点号或者点号在结尾，返回空字符串
    }
    /**
     * name is the last path segment. path is the parent directory.
     */
    private void getPathName(String filePath ){
        File file = new File(filePath);
        this.pathStr = filePath;
        // 获取文件名
        String fileName = file.getName();
        System.out.println("文件名是: " + fileName);

        // 获取路径
        String directoryPath = file.getParent();
        this.name = fileName;
        this.path = directoryPath;
    }

    /**
     * Copies the file to a sibling with the new name and leaves the source in place. An existing
     * target is overwritten; a target that is the source itself is left as it is. Copy errors are
     * caught and reported as false with "", and success reports true with the new path.
     */
    public void copyFileToShare(String filename , DownloadFinishCallback callback) throws IOException {
        String sourceS = this.pathStr;
        String destS = this.path + "/" + filename   ;
        File sourceFile = new File(sourceS);
        File destFile = new File(destS);

        File parentDir = destFile.getParentFile(); // 获取目标文件的父目录
        if (!parentDir.exists()) { // 检查是否存在
            parentDir.mkdirs(); // 创建文件夹
        }
        // Opening the source itself for writing would empty it before the copy.
        if (destFile.getCanonicalPath().equals(sourceFile.getCanonicalPath())) {
            if (callback != null) {
                callback.onFinishCallback(true,destS);
            }
            return;
        }
        // 使用FileInputStream和FileOutputStream进行文件的读取和写入
        try (FileInputStream in = new FileInputStream(sourceFile);
             FileOutputStream out = new FileOutputStream(destFile)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            System.out.println("文件复制并重命名成功！");
            if (callback != null) {
                callback.onFinishCallback(true,destS);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("文件复制或重命名失败：" + e.getMessage());
            if (callback != null) {
                callback.onFinishCallback(false,"");
            }
        }
    }
}
