/*
 * Builds a row of wanted-fruit slots and a 3x5 board of fifteen fruit slots. It picks random fruit
 * kinds for both and ensures each wanted fruit has its own board slot of the same kind. The
 * constructor decodes placeholder bitmaps, fills the drawable id tables and Bundle tags, then
 * shuffles. layout positions the slots from the fruit size, and drawBoard paints them. reload
 * rebuilds the bitmaps from the slots' current indexes, such as those read back by
 * ClickTarget.restoreState. shuffle and reload also set the shared ClickTarget.slotWidth and
 * slotHeight used for hit tests.
 */
package app.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.farmanimalclub.R;

import core.Globals;

import java.util.Random;

public final class FruitBoard
{
   /**
    * A slot's slotIndex is a fruit kind from 0 to 14, used as an index into fruitIds or selectIds.
    */
   public ClickTarget[] fruitSlots, selectSlots;
   public Bitmap[] fruitBitmaps, selectBitmaps;
   public int fruitWidth, fruitHeight;
   public int[] fruitIds, selectIds;
   public int selectCount;
   /**
    * Mirrors the kinds of the wanted slots and has room for six.
    */
   public int[] selectedIds;

   public void drawBoard (Canvas canvas)
   {
      // Only the first selectCount wanted slots are drawn, and board slots marked invisible are
      // skipped.
      for (var i = 0; i < selectCount; i++)
         canvas.drawBitmap (
            selectBitmaps[i],
            selectSlots[i].left,
            selectSlots[i].top, null);
      for (var j = 0; j < 15; j++)
         if (fruitSlots[j].visible)
            canvas.drawBitmap (
               fruitBitmaps[j], fruitSlots[j].left, fruitSlots[j].top, null);
   }

   public void shuffle (Resources res)
   {
      var rand = new Random ();
      for (var i = 0; i < selectCount; i++)
      {
         // Kinds are drawn independently, so several wanted slots can ask for the same fruit.
         var id = rand.nextInt(15);
         selectSlots[i].selected = false;
         selectSlots[i].visible = true;
         selectSlots[i].slotIndex = id;
         selectedIds[i] = id;
         selectBitmaps[i] =
            BitmapFactory.decodeResource (res, selectIds[id]);
      }

      for (var j = 0; j < 15; j++)
      {
         var id = rand.nextInt(15);
         fruitSlots[j].selected = false;
         fruitSlots[j].visible = true;
         fruitSlots[j].slotIndex = id;
         fruitBitmaps[j] =
            BitmapFactory.decodeResource (res, fruitIds[id]);
      }

      // pair each wanted fruit with a matching fruit already on the board
      for (var i = 0; i < selectCount; i++)
      {
         // For example, with wanted kinds [4, 4] and a single 4 on the board at slot 7, the first
         // wanted slot pairs with slot 7 and the second finds no free 4, so it stays unpaired.
         for (var j = 0; j < 15; j++)
            if (selectSlots[i].slotIndex == fruitSlots[j].slotIndex &&
                !fruitSlots[j].selected)
            {
               selectSlots[i].selected = true;
               fruitSlots[j].selected = true;
               break;
            }
      }

      // place any still unpaired wanted fruit on a random free board slot
      for (var i = 0; i < selectCount; i++)
      {
         // This retries random board slots until it finds one that is not yet paired, then
         // overwrites that slot's kind and bitmap. Slots that are already paired are never
         // overwritten, so earlier pairings hold. At most six of the fifteen slots are ever taken,
         // so a free slot always exists.
         while (!selectSlots[i].selected)
         {
            var j = rand.nextInt(15);
            if (!fruitSlots[j].selected)
            {
               selectSlots[i].selected = true;
               fruitSlots[j].selected = true;
               fruitSlots[j].slotIndex = selectSlots[i].slotIndex;
               fruitBitmaps[j] =
                  BitmapFactory.decodeResource (
                     res, fruitIds[selectSlots[i].slotIndex]);
            }
         }
      }

      // The shared hit-test size is taken from board fruit 0, which assumes every fruit image has
      // the same size.
      fruitWidth = ClickTarget.slotWidth = fruitBitmaps[0].getWidth();
      fruitHeight = ClickTarget.slotHeight = fruitBitmaps[0].getHeight();
   }

   /**
    * Unlike shuffle, this picks nothing at random and leaves the selected and visible flags alone.
    * It only re-decodes bitmaps for the kinds already stored in each slot.
    */
   public void reload (Resources res)
   {
      for (var i = 0; i < selectCount; i++)
      {
         selectedIds[i] = selectSlots[i].slotIndex;
         selectBitmaps[i] =
            BitmapFactory.decodeResource(res, selectIds[selectSlots[i].slotIndex]);
      }

      for (var j = 0; j < 15; j++)
         fruitBitmaps[j] = BitmapFactory. decodeResource (res, fruitIds[fruitSlots[j].slotIndex]);

      fruitWidth = ClickTarget.slotWidth = fruitBitmaps[0].getWidth();
      fruitHeight = ClickTarget.slotHeight = fruitBitmaps[0].getHeight();
   }

   public void layout (int boardX, int boardY)
   {
      // The space is split into four rows of fruit (the wanted row plus three board rows) and five
      // equal gaps. For example, boardY 500 with fruitHeight 100 gives padding (500 - 400) / 5 =
      // 20. fruitHeight must already be set by shuffle or reload.
      var padding = (boardY - fruitHeight * 4) / 5;
      var x = padding;
      // All six wanted slots are placed, whatever selectCount is.
      for (var i = 0; i < 6; i++)
      {
         selectSlots[i].left = x;
         selectSlots[i].top = padding;
         x += fruitWidth + padding;
      }

      // With padding 20 and fruitHeight 100, the board rows start at y 140, 260 and 380. Slot j *
      // 5 + k fills the grid row by row.
      var y = padding * 2 + fruitHeight;
      for (var j = 0; j < 3; j++)
      {
         x = padding;
         for (int k = 0; k < 5; k++)
         {
            fruitSlots[j * 5 + k].left = x;
            fruitSlots[j * 5 + k].top = y;
            x += fruitWidth + padding;
         }
         y += fruitHeight + padding;
      }
   }

   public FruitBoard (Resources res, int targetCount)
   {
      // selectCount must not exceed 6, the length of selectSlots and selectedIds.
      selectCount = targetCount;
      fruitBitmaps = new Bitmap [15];
      for (var i = 0; i < 15; i++)
      {
         var bitmap = BitmapFactory.decodeResource (res, R.drawable.init);
         Globals.checkNotNullValue (bitmap, "decodeResource(res, R.drawable.init)");
         fruitBitmaps[i] = bitmap;
      }

      fruitIds = new int[15];
      selectBitmaps = new Bitmap[15];
      for (var i = 0; i < 15; i++)
      {
         var bitmap = BitmapFactory.decodeResource (res, R.drawable.init);
         Globals.checkNotNullValue (bitmap, "decodeResource(res, R.drawable.init)");
         selectBitmaps[i] = bitmap;
      }

      selectIds = new int[15];
      fruitSlots = new ClickTarget [15];
      for (var i = 0; i < 15; i++)
         fruitSlots[i] = new ClickTarget ();
      selectedIds = new int[6];
      selectSlots = new ClickTarget [6];
      for (var i = 0; i < 6; i++)
         selectSlots[i] = new ClickTarget();

      fruitIds[0] = R.drawable.fruit_1;
      fruitIds[1] = R.drawable.fruit_2;
      fruitIds[2] = R.drawable.fruit_3;
      fruitIds[3] = R.drawable.fruit_4;
      fruitIds[4] = R.drawable.fruit_5;
      fruitIds[5] = R.drawable.fruit_6;
      fruitIds[6] = R.drawable.fruit_7;
      fruitIds[7] = R.drawable.fruit_8;
      fruitIds[8] = R.drawable.fruit_9;
      fruitIds[9] = R.drawable.fruit_10;
      fruitIds[10] = R.drawable.fruit_11;
      fruitIds[11] = R.drawable.fruit_12;
      fruitIds[12] = R.drawable.fruit_13;
      fruitIds[13] = R.drawable.fruit_14;
      fruitIds[14] = R.drawable.fruit_15;

      selectIds[0] = R.drawable.select_fruit_1;
      selectIds[1] = R.drawable.select_fruit_2;
      selectIds[2] = R.drawable.select_fruit_3;
      selectIds[3] = R.drawable.select_fruit_4;
      selectIds[4] = R.drawable.select_fruit_5;
      selectIds[5] = R.drawable.select_fruit_6;
      selectIds[6] = R.drawable.select_fruit_7;
      selectIds[7] = R.drawable.select_fruit_8;
      selectIds[8] = R.drawable.select_fruit_9;
      selectIds[9] = R.drawable.select_fruit_10;
      selectIds[10] = R.drawable.select_fruit_11;
      selectIds[11] = R.drawable.select_fruit_12;
      selectIds[12] = R.drawable.select_fruit_13;
      selectIds[13] = R.drawable.select_fruit_14;
      selectIds[14] = R.drawable.select_fruit_15;

      // Each tag is built from a prefix and the slot index, and it becomes the prefix of that
      // slot's Bundle keys.
      for (var i = 0; i < 6; i++)
         selectSlots[i].setTag (Globals.concat ("SelectFruitXY", i));
      for (var i = 0; i < 15; i++)
         fruitSlots[i].setTag (Globals.concat ("FruitXY", i));

      // Shuffling here means a new board already has fruit kinds, bitmaps and a hit-test size
      // before layout is called.
      shuffle (res);
   }
}
