public final class IntDataTable {

    private int[][] intDatas;

    public IntDataTable() {
        // default constructor
    }

    public IntDataTable(String[][] stringDatas, int[][] intDatas, byte[][] byteDatas, boolean[][] boolDatas) {
        this.intDatas = intDatas;
    }

    /**
     * 返回第 row 行的整数数组
     *
     * @param row 行索引
     * @return 该行数组，越界或无数据时为 null
     */
    public final int[] getIntRow(int row) {
        if (intDatas != null) {
            if (row >= intDatas.length) {
                System.out.println("Index out of bounds in getIntDataArray() : " + row);
                return null;
            }
            return intDatas[row];
        } else {
            System.out.println("Exception : intDatas = null !");
            return null;
        }
    }

    /**
     * 获取某个二维索引的整数
     *
     * @param row 行索引
     * @param col 列索引
     * @return 对应的整型值
     */
    public final int getIntData(int row, int col) {
        if (intDatas != null) {
            if (row < intDatas.length && row >= 0) {
                return intDatas[row][col];
            } else {
                System.out.println("Index out of bounds in getIntData() : " + row);
                return -1;
            }
        } else {
            System.out.println("Exception : intDatas == null !");
            return -1;
        }
    }
}
