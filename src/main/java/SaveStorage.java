import java.io.DataInputStream;

/**
 * 读取数据表资源：行数，然后每行的列数和各个整数
 */
public final class SaveStorage {

    public final IntDataTable load(String name) {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/" + name));
            int[][] rows = new int[in.readInt()][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new int[in.readInt()];
                for (int j = 0; j < rows[i].length; j++) {
                    rows[i][j] = in.readInt();
                }
            }
            in.close();
            return new IntDataTable(null, rows, null, null);
        } catch (Exception e) {
            System.out.println("数据表读取失败：" + name);
            return new IntDataTable();
        }
    }
}
